/* Stand-in for Minecraft's Perspective (class_5498). */
package net.minecraft;

public enum class_5498 {
    field_26664("first_person", true, false),
    field_26665("third_person_back", false, false),
    field_26666("third_person_front", false, true);

    private final String name;
    private final boolean firstPerson;
    private final boolean frontView;

    class_5498(String name, boolean firstPerson, boolean frontView) {
        this.name = name;
        this.firstPerson = firstPerson;
        this.frontView = frontView;
    }

    public boolean isFirstPerson() {
        return firstPerson;
    }

    public boolean isFrontView() {
        return frontView;
    }

    @Override
    public String toString() {
        return name;
    }
}

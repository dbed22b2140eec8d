/*
 * Loot condition, registered as staticparticle:special_key. It passes when the
 * class_181.field_1226 entity is a class_3222 and PlayerSpecialKeyState reports the key with the
 * given index as held for that player's method_5667 value. The codec requires the integer key
 * field.
 */
package org.brinevia.staticparticle.predicate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_1297;
import net.minecraft.class_181;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_47;
import net.minecraft.class_5341;
import net.minecraft.class_5342;
import net.minecraft.class_7923;

import org.brinevia.staticparticle.server.PlayerSpecialKeyState;

public record SpecialKeyPredicate(int key) implements class_5341 {
    public static final MapCodec<SpecialKeyPredicate> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.INT.fieldOf("key").forGetter(SpecialKeyPredicate::key)
    ).apply(instance, SpecialKeyPredicate::new));

    public static final class_5342 TYPE = new class_5342(CODEC);

    /**
     * Adds TYPE to class_7923.field_41135 under the id staticparticle:special_key.
     */
    public static void register() {
        class_2378.method_10230(class_7923.field_41135, class_2960.method_60655("staticparticle", "special_key"), TYPE);
    }

    @Override
    public class_5342 method_29325() {
        return TYPE;
    }

    @Override
    public boolean test(class_47 lootContext) {
        class_1297 entity = lootContext.method_296(class_181.field_1226);
        if (!(entity instanceof class_3222 player)) return false;
        // Indices outside 0 to KEY_COUNT - 1, such as -1 or KEY_COUNT itself, return false without
        // querying PlayerSpecialKeyState.
        if (key < 0 || key >= PlayerSpecialKeyState.KEY_COUNT) return false;
        return PlayerSpecialKeyState.isHeld(player.method_5667(), key);
    }
}

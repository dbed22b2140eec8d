/* Stand-in for Minecraft's ClientWorld (class_638): the client's world, empty of blocks. */
package net.minecraft;

public class class_638 implements class_1922 {
    public final class_5819 field_9229 = class_5819.method_43047();
}

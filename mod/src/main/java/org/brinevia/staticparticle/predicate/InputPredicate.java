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

import org.brinevia.staticparticle.server.PlayerInputState;

/**
 * Passes only while the field_1226 entity of the loot context is a class_3222 holding the named
 * movement action.
 */
public record InputPredicate(String action) implements class_5341 {
    public static final MapCodec<InputPredicate> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.fieldOf("action").forGetter(InputPredicate::action)
    ).apply(instance, InputPredicate::new));

    public static final class_5342 TYPE = new class_5342(CODEC);

    public static void register() {
        // Registered as "staticparticle:input", the id a predicate's condition field names.
        class_2378.method_10230(class_7923.field_41135, class_2960.method_60655("staticparticle", "input"), TYPE);
    }

    @Override
    public class_5342 method_29325() {
        return TYPE;
    }

    @Override
    public boolean test(class_47 lootContext) {
        class_1297 entity = lootContext.method_296(class_181.field_1226);
        if (!(entity instanceof class_3222 player)) return false;
        // The name is lower-cased first, so "Forward" finds the stored "forward"; names outside
        // PlayerInputState.INPUT_ACTIONS are never stored and always fail.
        return PlayerInputState.isHeld(player.method_5667(), action.toLowerCase());
    }
}

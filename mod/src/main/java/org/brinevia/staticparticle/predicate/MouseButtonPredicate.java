/*
 * Loot condition, registered as staticparticle:player_action. It passes when the
 * class_181.field_1226 entity is a class_3222 and PlayerMouseState reports the named action as
 * held for that player's method_5667 value. The codec requires the action text; the context text
 * is optional.
 */
package org.brinevia.staticparticle.predicate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_181;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_47;
import net.minecraft.class_5341;
import net.minecraft.class_5342;
import net.minecraft.class_7923;

import org.brinevia.staticparticle.server.PlayerMouseState;

public record MouseButtonPredicate(String action, Optional<String> context) implements class_5341 {
    public static final MapCodec<MouseButtonPredicate> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.fieldOf("action").forGetter(MouseButtonPredicate::action),
            Codec.STRING.optionalFieldOf("context").forGetter(MouseButtonPredicate::context)
    ).apply(instance, MouseButtonPredicate::new));

    public static final class_5342 TYPE = new class_5342(CODEC);

    /**
     * Adds TYPE to class_7923.field_41135 under the id staticparticle:player_action.
     */
    public static void register() {
        class_2378.method_10230(class_7923.field_41135, class_2960.method_60655("staticparticle", "player_action"), TYPE);
    }

    @Override
    public class_5342 method_29325() {
        return TYPE;
    }

    @Override
    public boolean test(class_47 lootContext) {
        class_1297 entity = lootContext.method_296(class_181.field_1226);
        if (!(entity instanceof class_3222 player)) return false;

        // Context text is matched in lower case. "in_game" and "in_menu" each pick a Context. Any
        // other text passes null to isHeld, just as an absent context does.
        PlayerMouseState.Context ctx = context.map(s -> switch (s.toLowerCase()) {
            case "in_game" -> PlayerMouseState.Context.IN_GAME;
            case "in_menu" -> PlayerMouseState.Context.IN_MENU;
            default -> null;
        }).orElse(null);

        // Lowercasing lets "Jump" and "jump" name the same action.
        return PlayerMouseState.isHeld(player.method_5667(), action.toLowerCase(), ctx);
    }
}

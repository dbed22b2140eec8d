/*
 * Sets up the common side of the mod once at startup. It registers three particle types, the
 * codecs for six server-to-client and three client-to-server payloads, and a server receiver for
 * each client-to-server payload that forwards its fields to a per-player state holder keyed by the
 * sender. The same three holders are cleared for a player on disconnect, and the mouse holder also
 * drops its transient actions at the end of every server tick. Predicates and commands are
 * registered last.
 */
package org.brinevia.staticparticle;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.brinevia.staticparticle.command.CameraRotCommand;
import org.brinevia.staticparticle.command.FovCommand;
import org.brinevia.staticparticle.command.LogCommand;
import org.brinevia.staticparticle.command.RenderTextCommand;
import org.brinevia.staticparticle.command.SetPerspectiveCommand;
import org.brinevia.staticparticle.command.UniformExecuteCommand;
import org.brinevia.staticparticle.network.CameraRotPayload;
import org.brinevia.staticparticle.network.InputPayload;
import org.brinevia.staticparticle.network.LogPayload;
import org.brinevia.staticparticle.network.MouseButtonPayload;
import org.brinevia.staticparticle.network.RenderTextPayload;
import org.brinevia.staticparticle.network.SetFovPayload;
import org.brinevia.staticparticle.network.SetPerspectivePayload;
import org.brinevia.staticparticle.network.SetUniformPacket;
import org.brinevia.staticparticle.network.SpecialKeyPayload;
import org.brinevia.staticparticle.particle.StaticFlashParticleEffect;
import org.brinevia.staticparticle.particle.StaticOrientedParticleEffect;
import org.brinevia.staticparticle.particle.StaticParticleEffect;
import org.brinevia.staticparticle.predicate.InputPredicate;
import org.brinevia.staticparticle.predicate.MouseButtonPredicate;
import org.brinevia.staticparticle.predicate.SpecialKeyPredicate;
import org.brinevia.staticparticle.server.PlayerInputState;
import org.brinevia.staticparticle.server.PlayerMouseState;
import org.brinevia.staticparticle.server.PlayerSpecialKeyState;

public class StaticParticleMod implements ModInitializer {
    /**
     * Namespace for the three particle ids registered below.
     */
    public static final String MOD_ID = "staticparticle";

    @Override
    public void onInitialize() {
        // The ids are staticparticle:static_particle, staticparticle:static_oriented and
        // staticparticle:static_flash; the client side registers factories for these same TYPE
        // objects.
        class_2378.method_10230(class_7923.field_41180, class_2960.method_60655(MOD_ID, "static_particle"), StaticParticleEffect.TYPE);
        class_2378.method_10230(class_7923.field_41180, class_2960.method_60655(MOD_ID, "static_oriented"), StaticOrientedParticleEffect.TYPE);
        class_2378.method_10230(class_7923.field_41180, class_2960.method_60655(MOD_ID, "static_flash"), StaticFlashParticleEffect.TYPE);

        // Register packet payloads (S2C)
        PayloadTypeRegistry.playS2C().register(SetFovPayload.ID, SetFovPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(RenderTextPayload.ID, RenderTextPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CameraRotPayload.ID, CameraRotPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(LogPayload.ID, LogPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SetPerspectivePayload.ID, SetPerspectivePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SetUniformPacket.ID, SetUniformPacket.CODEC);

        // Register packet payloads (C2S)
        PayloadTypeRegistry.playC2S().register(MouseButtonPayload.ID, MouseButtonPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SpecialKeyPayload.ID, SpecialKeyPayload.CODEC);
        // Each of these three IDs gets a receiver below that passes the payload fields, with
        // context.player().method_5667() as the key, to PlayerMouseState, PlayerSpecialKeyState or
        // PlayerInputState.
        PayloadTypeRegistry.playC2S().register(InputPayload.ID, InputPayload.CODEC);

        // Server-side receiver for mouse button action state updates
        ServerPlayNetworking.registerGlobalReceiver(MouseButtonPayload.ID, (payload, context) ->
            PlayerMouseState.onActionChanged(context.player().method_5667(), payload.actionId(), payload.pressed(), payload.inMenu())
        );

        // Server-side receiver for special key updates
        ServerPlayNetworking.registerGlobalReceiver(SpecialKeyPayload.ID, (payload, context) ->
            PlayerSpecialKeyState.onKeyChanged(context.player().method_5667(), payload.keyIndex(), payload.pressed())
        );
        // Once at the end of every server tick PlayerMouseState drops its transient actions; the
        // special key and input holders get no such per-tick clearing here.
        ServerTickEvents.END_SERVER_TICK.register(server -> PlayerMouseState.clearTransientActions());

        // Server-side receiver for input action updates
        ServerPlayNetworking.registerGlobalReceiver(InputPayload.ID, (payload, context) ->
            PlayerInputState.onActionChanged(context.player().method_5667(), payload.actionId(), payload.pressed())
        );

        // Cleanup on disconnect
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // The id from handler.field_14140 is cleared from all three holders that the receivers
            // above write to.
            PlayerMouseState.clear(handler.field_14140.method_5667());
            PlayerSpecialKeyState.clear(handler.field_14140.method_5667());
            PlayerInputState.clear(handler.field_14140.method_5667());
        });

        // Register predicates
        MouseButtonPredicate.register();
        SpecialKeyPredicate.register();
        InputPredicate.register();

        // Each command class registers itself through a no-argument register(), and each call here
        // runs once during initialization.
        FovCommand.register();
        RenderTextCommand.register();
        CameraRotCommand.register();
        LogCommand.register();
        SetPerspectiveCommand.register();
        UniformExecuteCommand.register();
    }
}

/*
 * Sets up the common side of the mod when Fabric loads it. Two particle types are added under the
 * staticparticle namespace, four payload types are declared for server-to-client traffic and two
 * for client-to-server. Receivers for the client-to-server payloads forward each player's
 * mouse-action and special-key changes into PlayerMouseState and PlayerSpecialKeyState. Both
 * stores are keyed by the player's method_5667 value and are cleared for that player on
 * disconnect. Predicates and commands are registered last.
 */
package org.brinevia.staticparticle;

import net.fabricmc.api.ModInitializer;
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
import org.brinevia.staticparticle.network.CameraRotPayload;
import org.brinevia.staticparticle.network.LogPayload;
import org.brinevia.staticparticle.network.MouseButtonPayload;
import org.brinevia.staticparticle.network.RenderTextPayload;
import org.brinevia.staticparticle.network.SetFovPayload;
import org.brinevia.staticparticle.network.SpecialKeyPayload;
import org.brinevia.staticparticle.particle.StaticOrientedParticleEffect;
import org.brinevia.staticparticle.particle.StaticParticleEffect;
import org.brinevia.staticparticle.predicate.MouseButtonPredicate;
import org.brinevia.staticparticle.predicate.SpecialKeyPredicate;
import org.brinevia.staticparticle.server.PlayerMouseState;
import org.brinevia.staticparticle.server.PlayerSpecialKeyState;

// Server-side mod entry point. Registers particle types, payload types, event receivers, custom predicates, and commands. No rendering or client-only logic here.
public class StaticParticleMod implements ModInitializer {
	/**
	 * Namespace for every identifier made here, so the particle ids become
	 * staticparticle:static_particle and staticparticle:static_oriented.
	 */
	public static final String MOD_ID = "staticparticle";

	@Override
	public void onInitialize() {
		// Register custom particle types
		class_2378.method_10230(
			class_7923.field_41180,
			class_2960.method_60655(MOD_ID, "static_particle"),
			StaticParticleEffect.TYPE
		);
		class_2378.method_10230(
			class_7923.field_41180,
			class_2960.method_60655(MOD_ID, "static_oriented"),
			StaticOrientedParticleEffect.TYPE
		);

		// Register payload types for Fabric networking
		PayloadTypeRegistry.playS2C().register(SetFovPayload.ID, SetFovPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(RenderTextPayload.ID, RenderTextPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(CameraRotPayload.ID, CameraRotPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(LogPayload.ID, LogPayload.CODEC);
		// The two client-to-server types pair with the receivers below. The four server-to-client
		// types are only declared here and are handled by the client entry point.
		PayloadTypeRegistry.playC2S().register(MouseButtonPayload.ID, MouseButtonPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(SpecialKeyPayload.ID, SpecialKeyPayload.CODEC);

		// Register C2S receivers
		ServerPlayNetworking.registerGlobalReceiver(MouseButtonPayload.ID, (payload, context) -> {
			// Copies the payload's action id, pressed flag and in-menu flag into per-player state,
			// keyed by the sender's method_5667 value, which is the same key the disconnect
			// handler clears.
			PlayerMouseState.onActionChanged(
				context.player().method_5667(),
				payload.actionId(), payload.pressed(), payload.inMenu()
			);
		});

		ServerPlayNetworking.registerGlobalReceiver(SpecialKeyPayload.ID, (payload, context) -> {
			PlayerSpecialKeyState.onKeyChanged(
				context.player().method_5667(),
				payload.keyIndex(), payload.pressed()
			);
		});

		// Clean up mouse and special key state on disconnect
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			// Clears both stores under the same key the receivers write to, so a player who leaves
			// keeps no stale pressed state for a later connection.
			PlayerMouseState.clear(handler.field_14140.method_5667());
			PlayerSpecialKeyState.clear(handler.field_14140.method_5667());
		});

		// Register custom predicates
		MouseButtonPredicate.register();
		SpecialKeyPredicate.register();

		// Register commands
		FovCommand.register();
		RenderTextCommand.register();
		CameraRotCommand.register();
		LogCommand.register();
	}
}

/*
 * Client-only hookup that listens for SetUniformPacket and copies each received slot and value
 * into the shared ClientUniformBuffer.INSTANCE, logging every update at info level. register has
 * to run before such packets arrive for them to be handled here.
 */
package org.brinevia.staticparticle.network;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.brinevia.staticparticle.uniform.ClientUniformBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Enregistre le receiver pour SetUniformPacket et l'applique au buffer client.
 */
@Environment(EnvType.CLIENT)
public class UniformPacketHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger("staticparticle-uniforms");

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(SetUniformPacket.ID, (packet, context) -> {
            LOGGER.info("Received uniform slot {} = {}", packet.slot(), packet.value());
            // The slot is forwarded without any bounds check, so how an unexpected slot is handled
            // is up to ClientUniformBuffer.setValue.
            ClientUniformBuffer.INSTANCE.setValue(packet.slot(), packet.value());
        });
    }
}

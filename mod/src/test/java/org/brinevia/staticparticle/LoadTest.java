package org.brinevia.staticparticle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The mod loads. */
class LoadTest {

    @Test
    void entrypointsRunEveryMixinAppliesAndTheModRegisters() {
        // A fresh session so these boot lines are its own.
        List<String> boot = Host.start().bootLines();

        int main = boot.indexOf("[host] entrypoint main org.brinevia.staticparticle.StaticParticleMod");
        int client = boot.indexOf("[host] entrypoint client org.brinevia.staticparticle.StaticParticleModClient");
        // The client entrypoint must run after the main one.
        assertTrue(main >= 0 && client > main, String.join("\n", boot));

        List<String> mixins = Host.starting(boot, "[host] mixin ");
        // Adding or removing a mixin changes this count of nine.
        assertEquals(9, mixins.size(), String.join("\n", mixins));
        mixins.forEach(line -> assertTrue(line.contains(" applied to [net/minecraft/")
                || line.contains(" applied to [com/mojang/blaze3d/platform/GlStateManager]"), line));

        assertEquals("[host] particle types: [staticparticle:static_particle, staticparticle:static_oriented, "
                + "staticparticle:static_flash]", Host.first(boot, "[host] particle types"));
        // These ids are the ones the predicate conditions in the other tests name.
        assertEquals("[host] loot condition types: [staticparticle:player_action, staticparticle:special_key, "
                + "staticparticle:input]", Host.first(boot, "[host] loot condition types"));
        assertTrue(Host.first(boot, "[host] payload types server to client").contains("staticparticle:set_uniform"));
        assertTrue(Host.first(boot, "[host] payload types client to server").contains("staticparticle:input"));
        assertEquals("[host] commands: [particle, execute, fov, rendertext, camerarot, log, setperspective, uniform]",
                Host.first(boot, "[host] commands"));
    }
}

/*
 * Wires up the client side. It registers the uniform packet handler, particle factories, special
 * keys and receivers that hand each server payload to a controller through client().execute. The
 * FOV, text and camera rotation controllers advance once per client tick and are cleared on
 * disconnect, while the uniform buffer is closed on disconnect and reset on join. Camera rotation
 * is multiplied into the world matrix stack before entities render, and a HUD callback draws each
 * active text entry with its position, alignment, rotation, scale, fade, shadow and blend mode.
 * Two helpers build a colorless copy of text for shadows and parse hex color strings into ARGB.
 */
package org.brinevia.staticparticle;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4002;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_5498;

import org.brinevia.staticparticle.client.BlendOverride;
import org.brinevia.staticparticle.client.CameraRotController;
import org.brinevia.staticparticle.client.FovController;
import org.brinevia.staticparticle.client.SpecialKeys;
import org.brinevia.staticparticle.client.TextRenderController;
import org.brinevia.staticparticle.client.TextRenderEntry;
import org.brinevia.staticparticle.network.CameraRotPayload;
import org.brinevia.staticparticle.network.LogPayload;
import org.brinevia.staticparticle.network.RenderTextPayload;
import org.brinevia.staticparticle.network.SetFovPayload;
import org.brinevia.staticparticle.network.SetPerspectivePayload;
import org.brinevia.staticparticle.network.UniformPacketHandler;
import org.brinevia.staticparticle.particle.FrameSelectingSpriteProvider;
import org.brinevia.staticparticle.particle.StaticFlashParticleEffect;
import org.brinevia.staticparticle.particle.StaticFlashParticleFactory;
import org.brinevia.staticparticle.particle.StaticOrientedParticleEffect;
import org.brinevia.staticparticle.particle.StaticOrientedParticleFactory;
import org.brinevia.staticparticle.particle.StaticParticleEffect;
import org.brinevia.staticparticle.particle.StaticParticleFactory;
import org.brinevia.staticparticle.particle.TextureMode;
import org.brinevia.staticparticle.uniform.ClientUniformBuffer;
import org.joml.Quaternionf;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class StaticParticleModClient implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger(StaticParticleModClient.class);

    @Override
    public void onInitializeClient() {
        UniformPacketHandler.register();
        // The shared uniform buffer is closed whenever the connection drops and reset on each
        // join, so these two calls bracket a session.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientUniformBuffer.INSTANCE.close());
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> ClientUniformBuffer.INSTANCE.reset());
        // Apply camera rotation before entities render.
        WorldRenderEvents.BEFORE_ENTITIES.register(context -> {
            class_4587 matrices = context.matrixStack();
            // With no matrix stack in the context, no rotation is applied this frame.
            if (matrices == null) return;

            // One delta goes to all three getters so the three angles are read for the same frame.
            float delta = context.tickCounter().method_60637(false);
            float pitch = CameraRotController.getPitch(delta);
            float yaw = CameraRotController.getYaw(delta);
            float roll = CameraRotController.getRoll(delta);

            // When all three angles are zero the stack is left untouched rather than multiplied by
            // identity rotations.
            if (pitch == 0 && yaw == 0 && roll == 0) return;

            // Rotations are multiplied as yaw about Y, then pitch about X, then roll about Z;
            // quaternion products do not commute, so swapping the order changes the view whenever
            // two or more angles are non-zero, while a zero angle is simply skipped.
            if (yaw != 0) {
                matrices.method_22907(new Quaternionf().rotationY((float) Math.toRadians(yaw)));
            }
            if (pitch != 0) {
                matrices.method_22907(new Quaternionf().rotationX((float) Math.toRadians(pitch)));
            }
            if (roll != 0) {
                matrices.method_22907(new Quaternionf().rotationZ((float) Math.toRadians(roll)));
            }
        });

        // Each texture mode maps to a FrameSelectingSpriteProvider over the same sprite set with a
        // fixed frame index, from DOT at 0 to DITHER_BEAM at 7; a TextureMode left out of this
        // EnumMap has no entry in the map the factory receives.
        ParticleFactoryRegistry.getInstance().register(StaticParticleEffect.TYPE, spriteProvider -> {
            Map<TextureMode, class_4002> map = new EnumMap<>(TextureMode.class);
            map.put(TextureMode.DOT, new FrameSelectingSpriteProvider(spriteProvider, 0));
            map.put(TextureMode.DITHER, new FrameSelectingSpriteProvider(spriteProvider, 1));
            map.put(TextureMode.SMOOTH, new FrameSelectingSpriteProvider(spriteProvider, 2));
            map.put(TextureMode.PIXEL, new FrameSelectingSpriteProvider(spriteProvider, 3));
            map.put(TextureMode.SHOCKWAVE, new FrameSelectingSpriteProvider(spriteProvider, 4));
            map.put(TextureMode.SPARK, new FrameSelectingSpriteProvider(spriteProvider, 5));
            map.put(TextureMode.SMOOTH_BEAM, new FrameSelectingSpriteProvider(spriteProvider, 6));
            map.put(TextureMode.DITHER_BEAM, new FrameSelectingSpriteProvider(spriteProvider, 7));
            return new StaticParticleFactory(map);
        });
        // Uses the same mode-to-index table as the factory above; keeping the two in step makes
        // both particle kinds pick the same frame for a given mode.
        ParticleFactoryRegistry.getInstance().register(StaticOrientedParticleEffect.TYPE, spriteProvider -> {
            Map<TextureMode, class_4002> map = new EnumMap<>(TextureMode.class);
            map.put(TextureMode.DOT, new FrameSelectingSpriteProvider(spriteProvider, 0));
            map.put(TextureMode.DITHER, new FrameSelectingSpriteProvider(spriteProvider, 1));
            map.put(TextureMode.SMOOTH, new FrameSelectingSpriteProvider(spriteProvider, 2));
            map.put(TextureMode.PIXEL, new FrameSelectingSpriteProvider(spriteProvider, 3));
            map.put(TextureMode.SHOCKWAVE, new FrameSelectingSpriteProvider(spriteProvider, 4));
            map.put(TextureMode.SPARK, new FrameSelectingSpriteProvider(spriteProvider, 5));
            map.put(TextureMode.SMOOTH_BEAM, new FrameSelectingSpriteProvider(spriteProvider, 6));
            map.put(TextureMode.DITHER_BEAM, new FrameSelectingSpriteProvider(spriteProvider, 7));
            return new StaticOrientedParticleFactory(map);
        });
        // The flash particle gets the sprite provider as is, with no per-mode frame table.
        ParticleFactoryRegistry.getInstance().register(StaticFlashParticleEffect.TYPE, StaticFlashParticleFactory::new);

        SpecialKeys.register();

        ClientPlayNetworking.registerGlobalReceiver(SetFovPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // A "query" operation changes nothing and shows payload.value() with the result of
                // FovController.query to the local player; every other operation string goes to
                // applyOperation with its parsed interpolation type and duration.
                if (payload.operation().equals("query")) {
                    float result = FovController.query(payload.value());
                    context.client().field_1724.method_7353(
                            class_2561.method_43470("FOV ×" + payload.value() + " = " + result), false);
                } else {
                    FovController.applyOperation(payload.operation(), payload.value(),
                            FovController.InterpType.fromString(payload.interpType()),
                            payload.durationTicks());
                }
            });
        });

        // All three controllers advance once at the end of every client tick, in this fixed order.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            FovController.tick();
            TextRenderController.tick();
            CameraRotController.tick();
        });

        ClientPlayNetworking.registerGlobalReceiver(RenderTextPayload.ID, (payload, context) -> {
            // Every payload field is passed on unchanged to TextRenderController.add.
            context.client().execute(() -> TextRenderController.add(
                payload.text(), payload.alignment(), payload.x(), payload.y(),
                payload.zDepth(),
                payload.sizeX(), payload.sizeY(), payload.duration(),
                payload.opacity(), payload.guiScaleIndependent(),
                payload.hideWithHud(), payload.overlay(),
                payload.rotationDegrees(), payload.shadowColor(),
                payload.options()
            ));
        });

        ClientPlayNetworking.registerGlobalReceiver(CameraRotPayload.ID, (payload, context) -> {
            context.client().execute(() -> CameraRotController.set(
                payload.pitch(), payload.yaw(), payload.roll(),
                payload.durationTicks()
            ));
        });

        ClientPlayNetworking.registerGlobalReceiver(LogPayload.ID, (payload, context) -> {
            // The message is logged at info level under the logger name carried in the payload.
            context.client().execute(() -> LoggerFactory.getLogger(payload.loggerName()).info(payload.message()));
        });

        ClientPlayNetworking.registerGlobalReceiver(SetPerspectivePayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                var client = class_310.method_1551();
                // When the client or its options object is missing nothing is applied, not even
                // the distance update.
                if (client == null || client.field_1690 == null) return;

                // NO_PERSPECTIVE_CHANGE keeps the current perspective; otherwise indices 2 and 3
                // pick two specific values and any other index, for example 0 or 7, falls back to
                // field_26664.
                if (payload.perspectiveIndex() != SetPerspectivePayload.NO_PERSPECTIVE_CHANGE) {
                    var perspective = switch (payload.perspectiveIndex()) {
                        case 2 -> class_5498.field_26665;
                        case 3 -> class_5498.field_26666;
                        default -> class_5498.field_26664;
                    };
                    client.field_1690.method_31043(perspective);
                }
                // The distance is applied on every payload, even when the perspective is
                // unchanged, and CameraDistanceState raises anything below 0.1 to 0.1.
                CameraDistanceState.setThirdPersonCameraDistance(payload.cameraDistance());
            });
        });

        HudRenderCallback.EVENT.register((drawContext, tickDeltaManager) -> {
            class_310 client = class_310.method_1551();
            // Read once per frame; while it is set, entries flagged hideWithHud are skipped.
            boolean hudHidden = client.field_1690.field_1842;
            List<TextRenderEntry> entries = TextRenderController.getEntries();
            // Returning here skips every window query when no text is active.
            if (entries.isEmpty()) return;

            // The two window sizes turn the normalized x and y into drawing coordinates, the scale
            // factor feeds the GUI-scale-independent branches, and aspect comes from a separate
            // width and height pair.
            int screenW = client.method_22683().method_4486();
            int screenH = client.method_22683().method_4502();
            double scaleFactor = client.method_22683().method_4495();
            float aspect = (float) client.method_22683().method_4480()
                         / client.method_22683().method_4507();
            class_327 tr = client.field_1772;

            for (TextRenderEntry entry : entries) {
                if (entry.hideWithHud && hudHidden) continue;

                // Position is normalized 0.0-1.0 for screen coordinates
                float anchorX = entry.x * screenW;
                float anchorY = entry.y * screenH;

                // Resolve raw offset values
                float offsetX = entry.offset != null ? entry.offset.x() : 0f;
                float offsetY = entry.offset != null ? entry.offset.y() : 0f;

                if (entry.offset != null && entry.guiScaleIndependent) {
                    // Divide by the GUI scale so the offset keeps a constant apparent size
                    float offsetScale = 1.0F / (float) scaleFactor;
                    offsetX *= offsetScale;
                    offsetY *= offsetScale;
                }

                float px = anchorX + offsetX;
                float py = anchorY + offsetY;

                // GUI-scale-independent sizing: dividing by GUI scale converts to screen-pixel equivalent.
                float drawSizeX = entry.guiScaleIndependent ? entry.sizeX / (float) scaleFactor : entry.sizeX;
                float scaleY = entry.guiScaleIndependent ? entry.sizeY / (float) scaleFactor : entry.sizeY;

                // Overlay entries stretch horizontally by the aspect ratio: if that width and
                // height pair is 1920 by 1080, aspect is about 1.78, so sizeX 1 draws about 1.78
                // wide.
                float scaleX = entry.overlay ? drawSizeX * aspect : drawSizeX;

                // Copy of the text without colours so the shadow colour applies to every part
                class_2561 shadowText = stripTextColor(entry.text);

                // Width is measured on the unscaled text; the alignment and rotation math below
                // multiply it by scaleX themselves, because the matrix scale is applied only after
                // those translations.
                int textW = tr.method_27525(entry.text);

                // Alignment shifts left by part of the scaled width: textW 40 at scaleX 2 moves
                // "center" text by -40 and "right" text by -80, and any other string, compared
                // case-insensitively, leaves the shift at 0.
                float alignmentX = switch (entry.alignment.toLowerCase()) {
                    case "center" -> -(textW * scaleX) / 2f;
                    case "right" -> -(textW * scaleX);
                    default -> 0f;
                };
                // Only "center" also centers vertically, using 9 as the line height; scaleY 2
                // gives an offset of -9.
                float alignOffsetY = entry.alignment.equalsIgnoreCase("center") ? -(9f * scaleY) / 2f : 0f;

                float fadeFactor = TextRenderEntry.computeFadeFactor(
                        entry.ticksAlive, entry.fadeInTicks, entry.fadeOutTicks, entry.durationTicks);

                // Calculate final opacity incorporating fades
                float effectiveOpacity = Math.max(0f, Math.min(1f, entry.opacity * fadeFactor));
                // Opacity times fade is clamped to 0..1 before scaling to 0..255; opacity 0.5 with
                // a fade factor of 1 gives round(127.5) = 128.
                int alpha = Math.round(effectiveOpacity * 255f) & 0xFF;
                if (alpha < 4) continue; // nearly invisible — skip entirely

                // Main text is always white and carries only the faded alpha.
                int textColor = (alpha << 24) | 0xFFFFFF;
                // Apply the same fade to the shadow color alpha
                int shadowColor = parseHexColor(entry.shadowColor);
                // The shadow keeps its own alpha but fades with the text: shadow alpha 128 at
                // effective opacity 0.5 gives round(0.502 * 0.5 * 255) = 64.
                int shadowAlpha = (shadowColor >>> 24) & 0xFF;
                int effectiveShadowAlpha = Math.round((shadowAlpha / 255f) * effectiveOpacity * 255f) & 0xFF;
                int shadowRenderColor = (effectiveShadowAlpha << 24) | (shadowColor & 0xFFFFFF);

                // This push is matched by the pop in the finally block below, so each entry's
                // transforms are undone before the next entry is drawn.
                drawContext.method_51448().method_22903();
                // Translate to screen position + alignment offset, at zDepth
                drawContext.method_51448().method_46416(px + alignmentX, py + alignOffsetY, entry.zDepth);

                // Apply Z-axis rotation (center-based pivot) if non-zero
                if (entry.rotationDegrees != 0.0f) {
                    // Translate to center, rotate, translate back
                    float textWidth = textW * scaleX;
                    // Height uses the same 9 as the vertical centering, so the pivot sits at the
                    // middle of the scaled text box.
                    float textHeight = 9 * scaleY;
                    drawContext.method_51448().method_46416(textWidth / 2f, textHeight / 2f, 0f);
                    drawContext.method_51448().method_22907(new Quaternionf().rotationZ(
                            (float) Math.toRadians(entry.rotationDegrees)));
                    drawContext.method_51448().method_46416(-textWidth / 2f, -textHeight / 2f, 0f);
                }

                // Apply scale after translate so it scales from the anchor
                drawContext.method_51448().method_22905(scaleX, scaleY, 1.0f);

                // The finally block clears the blend override and pops the stack even if drawing
                // throws, so neither carries into later HUD drawing.
                try {
                    BlendOverride.set(entry.blendMode);

                    // Draw shadow at (1, 1) offset — skip when shadow is nearly transparent
                    if (effectiveShadowAlpha >= 4) {
                        // The shadow is drawn first so the main text covers it; its 1,1 offset
                        // lies in the scaled space, so it grows with scaleX and scaleY.
                        drawContext.method_51439(tr, shadowText, 1, 1, shadowRenderColor, false);
                    }

                    // Draw main text at anchor
                    drawContext.method_51439(tr, entry.text, 0, 0, textColor, false);
                } finally {
                    BlendOverride.clear();
                    drawContext.method_51448().method_22909();
                }
            }
        });

        // The three controllers ticked above are cleared whenever the connection drops.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            FovController.clearState();
            TextRenderController.clear();
            CameraRotController.clearState();
        });
    }

    /**
     * If the style has a color, a copy with a null color replaces it; the text's own content is
     * then copied with that style, and each sibling is stripped the same way and appended, so
     * nested colored parts lose their color too.
     */
    private static class_2561 stripTextColor(class_2561 text) {
        class_2583 style = text.method_10866();
        if (style.method_10973() != null)
            style = style.method_27703((class_5251) null);

        class_2561 contentOnly = text.method_27662();
        class_5250 mutable = contentOnly.method_27661().method_10862(style);

        for (class_2561 sibling : text.method_10855())
            mutable.method_10852(stripTextColor(sibling));

        return mutable;
    }

    private static int parseHexColor(String hex) {
        // Only a leading # is removed; upper-casing does not change the parsed value, and the
        // length branches below count what remains.
        hex = hex.replaceAll("^#", "").toUpperCase();
        try {
            if (hex.length() == 8) {
                int r = Integer.parseInt(hex.substring(0, 2), 16);
                int g = Integer.parseInt(hex.substring(2, 4), 16);
                int b = Integer.parseInt(hex.substring(4, 6), 16);
                int a = Integer.parseInt(hex.substring(6, 8), 16);
                // Eight digits are read as RRGGBBAA and repacked with alpha on top, so #11223344
                // becomes 0x44112233.
                return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
            } else if (hex.length() == 6) {
                int r = Integer.parseInt(hex.substring(0, 2), 16);
                int g = Integer.parseInt(hex.substring(2, 4), 16);
                int b = Integer.parseInt(hex.substring(4, 6), 16);
                // Six digits get full alpha, so #FF8000 becomes 0xFFFF8000.
                return (0xFF << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
            } else if (hex.length() == 4) {
                // Short 4-digit hex #ABCD -> #AABBCCDD
                int r = Integer.parseInt(hex.substring(0, 1) + hex.substring(0, 1), 16);
                int g = Integer.parseInt(hex.substring(1, 2) + hex.substring(1, 2), 16);
                int b = Integer.parseInt(hex.substring(2, 3) + hex.substring(2, 3), 16);
                int a = Integer.parseInt(hex.substring(3, 4) + hex.substring(3, 4), 16);
                // For example, F00A becomes 0xAAFF0000.
                return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
            } else if (hex.length() == 3) {
                // Short 3-digit hex #RGB -> #FFRRGGBB
                int r = Integer.parseInt(hex.substring(0, 1) + hex.substring(0, 1), 16);
                int g = Integer.parseInt(hex.substring(1, 2) + hex.substring(1, 2), 16);
                int b = Integer.parseInt(hex.substring(2, 3) + hex.substring(2, 3), 16);
                return (0xFF << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
            } else {
                return 0xFF000000; // Default to opaque black on invalid
            }
        } catch (NumberFormatException e) {
            // A non-hex digit, as in #GG0000, also falls back to opaque black.
            return 0xFF000000;
        }
    }
}

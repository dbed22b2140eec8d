/*
 * Wires the client half of the mod. Server payloads drive three controllers: FOV changes, timed
 * HUD text, and a camera rotation offset. Each handler queues its work on the client thread
 * through execute, and one end-of-tick hook advances all three controllers. The render hooks then
 * read the controllers: the camera offset is applied to the world matrix stack before entities are
 * drawn, and the text entries are drawn on the HUD each frame. All three controllers are reset on
 * disconnect so nothing carries into the next server.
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
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4002;
import net.minecraft.class_4587;

import org.brinevia.staticparticle.client.CameraRotController;
import org.brinevia.staticparticle.client.FovController;
import org.brinevia.staticparticle.client.SpecialKeys;
import org.brinevia.staticparticle.client.TextRenderController;
import org.brinevia.staticparticle.client.TextRenderEntry;
import org.brinevia.staticparticle.network.CameraRotPayload;
import org.brinevia.staticparticle.network.LogPayload;
import org.brinevia.staticparticle.network.RenderTextPayload;
import org.brinevia.staticparticle.network.SetFovPayload;
import org.brinevia.staticparticle.particle.FrameSelectingSpriteProvider;
import org.brinevia.staticparticle.particle.StaticOrientedParticleEffect;
import org.brinevia.staticparticle.particle.StaticOrientedParticleFactory;
import org.brinevia.staticparticle.particle.StaticParticleEffect;
import org.brinevia.staticparticle.particle.StaticParticleFactory;
import org.brinevia.staticparticle.particle.TextureMode;
import org.joml.Quaternionf;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Client-side mod entry point. Registers particle factories, client tick/render events, HUD rendering, networking receivers, and key bindings.
@Environment(EnvType.CLIENT)
public class StaticParticleModClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Apply the camera rotation offset before entities are rendered
		WorldRenderEvents.BEFORE_ENTITIES.register(context -> {
			class_4587 matrices = context.matrixStack();
			if (matrices == null) return;
			// The partial-tick fraction passed to each getter lets the controller interpolate
			// between ticks instead of stepping once per tick.
			float tickDelta = context.tickCounter().method_60637(false);
			float pitch = CameraRotController.getPitch(tickDelta);
			float yaw   = CameraRotController.getYaw(tickDelta);
			float roll  = CameraRotController.getRoll(tickDelta);
			// When all three angles are zero, the stack is left untouched.
			if (pitch == 0.0f && yaw == 0.0f && roll == 0.0f) return;
			if (yaw != 0.0f)
				matrices.method_22907(new Quaternionf().rotationY((float) Math.toRadians(yaw)));
			if (pitch != 0.0f)
				matrices.method_22907(new Quaternionf().rotationX((float) Math.toRadians(pitch)));
			if (roll != 0.0f)
				matrices.method_22907(new Quaternionf().rotationZ((float) Math.toRadians(roll)));
		});

		// Register particle factories
		ParticleFactoryRegistry.getInstance().register(
			StaticParticleEffect.TYPE,
			spriteProvider -> {
				// Both factories build the same mode-to-index table, with modes DOT through
				// SHOCKWAVE mapped to indices 0 through 4 in order. Keep the two tables in step so
				// a mode selects the same frame for both particle types.
				Map<TextureMode, class_4002> map =
						new EnumMap<>(TextureMode.class);
				map.put(TextureMode.DOT,        new FrameSelectingSpriteProvider(spriteProvider, 0));
				map.put(TextureMode.DITHER,     new FrameSelectingSpriteProvider(spriteProvider, 1));
				map.put(TextureMode.SMOOTH,     new FrameSelectingSpriteProvider(spriteProvider, 2));
				map.put(TextureMode.PIXEL,      new FrameSelectingSpriteProvider(spriteProvider, 3));
				map.put(TextureMode.SHOCKWAVE,  new FrameSelectingSpriteProvider(spriteProvider, 4));
				return new StaticParticleFactory(map);
			}
		);
		ParticleFactoryRegistry.getInstance().register(
			StaticOrientedParticleEffect.TYPE,
			spriteProvider -> {
				Map<TextureMode, class_4002> map =
						new EnumMap<>(TextureMode.class);
				map.put(TextureMode.DOT,       new FrameSelectingSpriteProvider(spriteProvider, 0));
				map.put(TextureMode.DITHER,    new FrameSelectingSpriteProvider(spriteProvider, 1));
				map.put(TextureMode.SMOOTH,    new FrameSelectingSpriteProvider(spriteProvider, 2));
				map.put(TextureMode.PIXEL,     new FrameSelectingSpriteProvider(spriteProvider, 3));
				map.put(TextureMode.SHOCKWAVE, new FrameSelectingSpriteProvider(spriteProvider, 4));
				return new StaticOrientedParticleFactory(map);
			}
		);

		SpecialKeys.register();


		ClientPlayNetworking.registerGlobalReceiver(SetFovPayload.ID, (payload, context) -> {
			context.client().execute(() -> {
				// The operation "query" only reports FovController.query's result in chat, for
				// example "FOV ×2.0 = …". Every other operation string goes to applyOperation
				// along with its interpolation type and duration in ticks.
				if (payload.operation().equals("query")) {
					float result = FovController.query(payload.value());
					context.client().field_1724.method_7353(
							class_2561.method_43470("FOV ×" + payload.value() + " = " + result), false);
				} else {
					FovController.applyOperation(
							payload.operation(), payload.value(),
							FovController.InterpType.fromString(payload.interpType()), payload.durationTicks());
				}
			});
		});

		// Tick the FOV, text and camera rotation controllers once per client tick
		ClientTickEvents.END_CLIENT_TICK.register(client -> { FovController.tick(); TextRenderController.tick(); CameraRotController.tick(); });

		// Each payload field is passed straight through to TextRenderController.add, which owns
		// the list that the HUD callback below iterates.
		ClientPlayNetworking.registerGlobalReceiver(RenderTextPayload.ID, (payload, context) -> {
			context.client().execute(() -> {
				TextRenderController.add(
					payload.text(), payload.alignment(),
					payload.x(), payload.y(), payload.zDepth(),
					payload.sizeX(), payload.sizeY(), payload.duration(),
					payload.opacity(), payload.guiScaleIndependent(),
					payload.hideWithHud(), payload.overlay(),
					payload.rotationDegrees(), payload.shadowColor()
				);
			});
		});

		ClientPlayNetworking.registerGlobalReceiver(CameraRotPayload.ID, (payload, context) -> {
			context.client().execute(() -> {
				CameraRotController.set(
					payload.pitch(), payload.yaw(), payload.roll(),
					payload.durationTicks()
				);
			});
		});

		ClientPlayNetworking.registerGlobalReceiver(LogPayload.ID, (payload, context) -> {
			context.client().execute(() -> {
				// The logger name comes from the payload, so the message shows under whatever name
				// the server chose, at info level.
				Logger logger = LoggerFactory.getLogger(payload.loggerName());
				logger.info(payload.message());
			});
		});

		HudRenderCallback.EVENT.register((drawContext, tickDeltaManager) -> {
			class_310 client = class_310.method_1551();
			// Entries flagged hideWithHud are skipped while this flag is set. All other entries
			// still draw.
			boolean hudHidden = client.field_1690.field_1842;

			List<TextRenderEntry> entries = TextRenderController.getEntries();
			// With no entries, returning here skips the window queries below.
			if (entries.isEmpty()) return;

			int screenW = client.method_22683().method_4486();
			int screenH = client.method_22683().method_4502();
			double scaleFactor = client.method_22683().method_4495(); // gui scale multiplier
			// Used only for overlay entries. For example, 1920/1080 ≈ 1.78 stretches X by that
			// factor.
			float aspect = (float) client.method_22683().method_4480() / client.method_22683().method_4507();
			class_327 tr = client.field_1772;

			for (TextRenderEntry entry : entries) {
				if (entry.hideWithHud && hudHidden) continue;

				// Entry positions are fractions of the scaled screen. For example, x = 0.5 on a
				// 480-wide screen gives px = 240.
				float px = entry.x * screenW;
				float py = entry.y * screenH;

				// Size scaling: guiScaleIndependent divides by scaleFactor so 1x always = 1x real screen
				float drawSizeX = entry.guiScaleIndependent ? entry.sizeX / (float) scaleFactor : entry.sizeX;
				float drawSizeY = entry.guiScaleIndependent ? entry.sizeY / (float) scaleFactor : entry.sizeY;
				// overlay mode: X size scaled by the framebuffer aspect ratio
				float scaleX = entry.overlay ? drawSizeX * aspect : drawSizeX;
				float scaleY = drawSizeY;

				// Text width in unscaled pixels
				int textW = tr.method_27525(entry.text);

				// Horizontal alignment offset; vertical centering only for "center"
				float alignX = 0;
				// Any alignment other than center or right, such as left, keeps alignX = 0. For
				// example, textW = 50 and scaleX = 2 give -50 for center and -100 for right.
				switch (entry.alignment.toLowerCase()) {
					case "center": alignX = -(textW * scaleX) / 2f; break;
					case "right":  alignX = -(textW * scaleX);       break;
				}
				// Only center shifts vertically. With scaleY = 2, the text moves up by 9.
				float alignY = entry.alignment.equalsIgnoreCase("center")
						? -(9 * scaleY) / 2f // 9 = vanilla font line height
						: 0;

				// Opacity is scaled to 0..255 and masked to 8 bits, then placed over white. For
				// example, 0.5 gives round(127.5) = 128, so the color is 0x80FFFFFF.
				int alpha = Math.round(entry.opacity * 255f) & 0xFF;
				int color  = (alpha << 24) | 0x00FFFFFF;
				int shadow = parseHexColor(entry.shadowColor);

				// The push here is matched by the pop at the end of the loop, so each entry's
				// translate, rotate and scale stay local to that entry.
				drawContext.method_51448().method_22903();
				// The anchor is the position plus the alignment offsets, and zDepth sets the layer
				// depth.
				drawContext.method_51448().method_46416(px + alignX, py + alignY, entry.zDepth);

				// Rotation: spin around the text's own center
				if (entry.rotationDegrees != 0f) {
					float textWidth  = textW * scaleX;
					float textHeight = 9 * scaleY;
					drawContext.method_51448().method_46416(textWidth / 2f, textHeight / 2f, 0);
					drawContext.method_51448().method_22907(new Quaternionf().rotationZ((float) Math.toRadians(entry.rotationDegrees)));
					drawContext.method_51448().method_46416(-textWidth / 2f, -textHeight / 2f, 0);
				}

				// Scaling comes last, so the offsets above stay in screen units and only the glyph
				// coordinates are scaled.
				drawContext.method_51448().method_22905(scaleX, scaleY, 1f);

				// Shadow: drawn offset by (1,1) in the custom shadow color
				drawContext.method_51439(tr, entry.text, 1, 1, shadow, false);
				// Main text drawn on top without built-in shadow
				drawContext.method_51439(tr, entry.text, 0, 0, color, false);

				drawContext.method_51448().method_22909();
			}
		});

		// Clean up client state on disconnect
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
			FovController.clearState();
			TextRenderController.clear();
			CameraRotController.clearState();
		});
	}

	// Parses a hex color string (#RGB, #RGBA, #RRGGBB, #RRGGBBAA) into ARGB int
	private static int parseHexColor(String hex) {
		// Only one leading # is removed. Any other characters left in the string cause a parse
		// failure.
		hex = hex.replaceAll("^#", "").toUpperCase();
		try {
			if (hex.length() == 8) {
				int r = Integer.parseInt(hex.substring(0, 2), 16);
				int g = Integer.parseInt(hex.substring(2, 4), 16);
				int b = Integer.parseInt(hex.substring(4, 6), 16);
				int a = Integer.parseInt(hex.substring(6, 8), 16);
				// Alpha moves from last to top. For example, "11223344" becomes 0x44112233.
				return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
			} else if (hex.length() == 6) {
				int r = Integer.parseInt(hex.substring(0, 2), 16);
				int g = Integer.parseInt(hex.substring(2, 4), 16);
				int b = Integer.parseInt(hex.substring(4, 6), 16);
				return (0xFF << 24) | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
			} else if (hex.length() == 4) {
				// Each short digit is doubled, so "F" becomes "FF" (255) and "8" becomes "88"
				// (136).
				int r = Integer.parseInt(hex.substring(0, 1) + hex.substring(0, 1), 16);
				int g = Integer.parseInt(hex.substring(1, 2) + hex.substring(1, 2), 16);
				int b = Integer.parseInt(hex.substring(2, 3) + hex.substring(2, 3), 16);
				int a = Integer.parseInt(hex.substring(3, 4) + hex.substring(3, 4), 16);
				return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
			} else if (hex.length() == 3) {
				int r = Integer.parseInt(hex.substring(0, 1) + hex.substring(0, 1), 16);
				int g = Integer.parseInt(hex.substring(1, 2) + hex.substring(1, 2), 16);
				int b = Integer.parseInt(hex.substring(2, 3) + hex.substring(2, 3), 16);
				return (0xFF << 24) | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
			}
		} catch (NumberFormatException e) {
			// invalid hex, fall through to default black
		}
		return 0xFF000000;
	}
}

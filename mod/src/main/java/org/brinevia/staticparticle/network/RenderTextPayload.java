/*
 * Describes one piece of on-screen text to render and carries it across the network: the text
 * component plus alignment, position, depth, size, duration, opacity, three flags, rotation,
 * shadow colour and a free-form options string. CODEC is written by hand. decode reads the fifteen
 * fields in a fixed sequence and rebuilds the record, and encode writes them in exactly that
 * sequence. method_56479 returns ID, which ties the payload to its render_text channel.
 */
package org.brinevia.staticparticle.network;

import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record RenderTextPayload(
        class_2561 text,
        String alignment,
        float x,
        float y,
        float zDepth,
        float sizeX,
        float sizeY,
        int duration,
        float opacity,
        boolean guiScaleIndependent,
        boolean hideWithHud,
        boolean overlay,
        float rotationDegrees,
        String shadowColor,
        String options
) implements class_8710 {
    public static final class_8710.class_9154<RenderTextPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("staticparticle", "render_text"));
    /**
     * The stream has no field tags or per-field lengths, so decode and encode must list the fields
     * in the same order with the same codecs. Adding, removing or reordering a field on one side
     * only shifts every later read.
     */
    public static final class_9139<class_2540, RenderTextPayload> CODEC =
            new class_9139<class_2540, RenderTextPayload>() {
                @Override
                public RenderTextPayload decode(class_2540 buf) {
                    // The text component is the only field that goes through
                    // class_8824.field_49668; every other field uses a class_9135 codec. It is
                    // read first, so encode must also write it first.
                    class_2561 text = class_8824.field_49668.decode(buf);
                    String alignment = class_9135.field_48554.decode(buf);
                    float x = class_9135.field_48552.decode(buf);
                    float y = class_9135.field_48552.decode(buf);
                    float zDepth = class_9135.field_48552.decode(buf);
                    float sizeX = class_9135.field_48552.decode(buf);
                    float sizeY = class_9135.field_48552.decode(buf);
                    // duration is the only int field and is paired with field_49675, while the
                    // float fields around it use field_48552. Each field must keep the same codec
                    // on both sides.
                    int duration = class_9135.field_49675.decode(buf);
                    float opacity = class_9135.field_48552.decode(buf);
                    boolean guiScaleIndependent = class_9135.field_48547.decode(buf);
                    boolean hideWithHud = class_9135.field_48547.decode(buf);
                    boolean overlay = class_9135.field_48547.decode(buf);
                    float rotationDegrees = class_9135.field_48552.decode(buf);
                    // shadowColor and options travel as plain strings, and this codec does not
                    // parse their contents.
                    String shadowColor = class_9135.field_48554.decode(buf);
                    String options = class_9135.field_48554.decode(buf);
                    return new RenderTextPayload(text, alignment, x, y, zDepth, sizeX, sizeY,
                            duration, opacity, guiScaleIndependent, hideWithHud, overlay,
                            rotationDegrees, shadowColor, options);
                }

                // Mirrors decode field for field: text, alignment, the five position and size
                // floats, duration, opacity, the three flags, rotation, then the two strings.
                @Override
                public void encode(class_2540 buf, RenderTextPayload p) {
                    class_8824.field_49668.encode(buf, p.text());
                    class_9135.field_48554.encode(buf, p.alignment());
                    class_9135.field_48552.encode(buf, p.x());
                    class_9135.field_48552.encode(buf, p.y());
                    class_9135.field_48552.encode(buf, p.zDepth());
                    class_9135.field_48552.encode(buf, p.sizeX());
                    class_9135.field_48552.encode(buf, p.sizeY());
                    class_9135.field_49675.encode(buf, p.duration());
                    class_9135.field_48552.encode(buf, p.opacity());
                    class_9135.field_48547.encode(buf, p.guiScaleIndependent());
                    class_9135.field_48547.encode(buf, p.hideWithHud());
                    class_9135.field_48547.encode(buf, p.overlay());
                    class_9135.field_48552.encode(buf, p.rotationDegrees());
                    class_9135.field_48554.encode(buf, p.shadowColor());
                    class_9135.field_48554.encode(buf, p.options());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}

/* Stand-in for Minecraft's PacketCodecs (class_9135): codecs of plain values. */
package net.minecraft;

import java.nio.charset.StandardCharsets;

public final class class_9135 {
    public static final class_9139<class_2540, Boolean> field_48547 = new class_9139<>() {
        @Override
        public Boolean decode(class_2540 buf) {
            return buf.readBoolean();
        }

        @Override
        public void encode(class_2540 buf, Boolean value) {
            buf.method_52964(value);
        }
    };
    public static final class_9139<class_2540, Integer> field_49675 = new class_9139<>() {
        @Override
        public Integer decode(class_2540 buf) {
            return buf.readInt();
        }

        @Override
        public void encode(class_2540 buf, Integer value) {
            buf.method_53002(value);
        }
    };
    public static final class_9139<class_2540, Float> field_48552 = new class_9139<>() {
        @Override
        public Float decode(class_2540 buf) {
            return buf.readFloat();
        }

        @Override
        public void encode(class_2540 buf, Float value) {
            buf.method_52941(value);
        }
    };
    public static final class_9139<class_2540, String> field_48554 = new class_9139<>() {
        @Override
        public String decode(class_2540 buf) {
            return new String(buf.readBytes(buf.readInt()), StandardCharsets.UTF_8);
        }

        @Override
        public void encode(class_2540 buf, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            buf.method_53002(bytes.length);
            buf.writeBytes(bytes);
        }
    };

    private class_9135() {
    }
}

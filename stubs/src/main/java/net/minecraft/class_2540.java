/* Stand-in for Minecraft's PacketByteBuf (class_2540): the bytes a payload travels as. */
package net.minecraft;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class class_2540 {
    private byte[] bytes;
    private int readerIndex;
    private int writerIndex;

    public class_2540() {
        this(new byte[64], 0);
    }

    public class_2540(byte[] bytes) {
        this(bytes.clone(), bytes.length);
    }

    private class_2540(byte[] bytes, int writerIndex) {
        this.bytes = bytes;
        this.writerIndex = writerIndex;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, writerIndex);
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    /**
     * Gives a copied array, where Netty's ByteBuf.readBytes(int) gives a new ByteBuf.
     */
    public byte[] readBytes(int length) {
        if (length < 0 || length > readableBytes()) {
            throw new IndexOutOfBoundsException("Reading " + length + " bytes with " + readableBytes() + " left");
        }
        byte[] read = Arrays.copyOfRange(bytes, readerIndex, readerIndex + length);
        readerIndex += length;
        return read;
    }

    public void writeBytes(byte[] data) {
        if (writerIndex + data.length > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + data.length));
        }
        System.arraycopy(data, 0, bytes, writerIndex, data.length);
        writerIndex += data.length;
    }

    public int readInt() {
        return ByteBuffer.wrap(readBytes(4)).getInt();
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public boolean readBoolean() {
        return readBytes(1)[0] != 0;
    }

    public class_2540 method_53002(int value) {
        writeBytes(ByteBuffer.allocate(4).putInt(value).array());
        return this;
    }

    public class_2540 method_52941(float value) {
        return method_53002(Float.floatToIntBits(value));
    }

    public class_2540 method_52964(boolean value) {
        writeBytes(new byte[]{(byte) (value ? 1 : 0)});
        return this;
    }
}

// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with the reads and writes payload codecs use (written from the mod's calls).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

/**
 * Backed by a plain growable byte array here, whereas Minecraft's class extends and wraps a Netty
 * ByteBuf.
 */
public class FriendlyByteBuf {
    private static final int MAX_STRING = 32767;
    private byte[] data;
    private int readerIndex, writerIndex;

    public FriendlyByteBuf() { data = new byte[64]; }
    /** A buffer to read the given bytes from. */
    public FriendlyByteBuf(byte[] bytes) { data = bytes.clone(); writerIndex = bytes.length; }

    public int readableBytes() { return writerIndex - readerIndex; }
    /** The bytes written so far. */
    public byte[] toByteArray() { return Arrays.copyOf(data, writerIndex); }

    private void ensure(int n) { if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n)); }
    private int take(int n) {
        if (n > readableBytes()) throw new IndexOutOfBoundsException("Reading " + n + " bytes with only " + readableBytes() + " left");
        int at = readerIndex; readerIndex += n; return at;
    }

    public FriendlyByteBuf writeByte(int b) { ensure(1); data[writerIndex++] = (byte) b; return this; }
    public byte readByte() { return data[take(1)]; }
    public FriendlyByteBuf writeBytes(byte[] bytes) { ensure(bytes.length); System.arraycopy(bytes, 0, data, writerIndex, bytes.length); writerIndex += bytes.length; return this; }
    public byte[] readBytes(int n) { int at = take(n); return Arrays.copyOfRange(data, at, at + n); }

    public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeInt(int v) { for (int s = 24; s >= 0; s -= 8) writeByte(v >>> s); return this; }
    public int readInt() { int v = 0; for (int i = 0; i < 4; i++) v = v << 8 | readByte() & 0xFF; return v; }
    public FriendlyByteBuf writeLong(long v) { for (int s = 56; s >= 0; s -= 8) writeByte((int) (v >>> s)); return this; }
    public long readLong() { long v = 0; for (int i = 0; i < 8; i++) v = v << 8 | readByte() & 0xFF; return v; }

    /** Seven bits a byte, low bits first, the high bit marking that more follow; at most five bytes. */
    public FriendlyByteBuf writeVarInt(int v) { while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; } return writeByte(v); }
    public int readVarInt() {
        int v = 0;
        for (int i = 0; i < 5; i++) { byte b = readByte(); v |= (b & 0x7F) << 7 * i; if ((b & 0x80) == 0) return v; }
        throw new IllegalStateException("VarInt longer than 5 bytes");
    }

    public FriendlyByteBuf writeByteArray(byte[] bytes) { writeVarInt(bytes.length); return writeBytes(bytes); }
    /** Fails, reading nothing more, when the announced length is negative or over the limit. */
    public byte[] readByteArray(int maxLength) {
        int n = readVarInt();
        // This stub throws IllegalStateException; Minecraft signals an oversized array with
        // Netty's DecoderException.
        if (n < 0 || n > maxLength) throw new IllegalStateException("Byte array of " + n + " bytes is over the limit of " + maxLength);
        return readBytes(n);
    }

    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, MAX_STRING); }
    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        // Only the char count is checked here. Minecraft also rejects a string whose UTF-8 bytes
        // exceed the limit for that many chars, and it throws Netty's EncoderException, not
        // IllegalArgumentException.
        if (s.length() > maxLength) throw new IllegalArgumentException("String of " + s.length() + " chars is over the limit of " + maxLength);
        return writeByteArray(s.getBytes(StandardCharsets.UTF_8));
    }
    public String readUtf() { return readUtf(MAX_STRING); }
    public String readUtf(int maxLength) {
        String s = new String(readByteArray(maxLength * 3), StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("String of " + s.length() + " chars is over the limit of " + maxLength);
        return s;
    }

    public FriendlyByteBuf writeIdentifier(Identifier id) { return writeUtf(id.toString()); }
    public Identifier readIdentifier() { return Identifier.parse(readUtf()); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.asLong()); }
    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
}

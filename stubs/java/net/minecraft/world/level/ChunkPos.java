// Stand-in for Minecraft's ChunkPos: the column coordinates of a 16x16 chunk (written from the mod's calls).
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
    public static long asLong(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }
    public long toLong() { return asLong(x, z); }
    public int getMinBlockX() { return x << 4; }
    public int getMinBlockZ() { return z << 4; }
    @Override public String toString() { return "[" + x + ", " + z + "]"; }
}

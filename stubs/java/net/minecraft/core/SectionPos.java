// Stand-in for Minecraft's SectionPos: the position of a 16x16x16 chunk section (written from the mod's calls).
package net.minecraft.core;

public record SectionPos(int x, int y, int z) {
    public static SectionPos of(int x, int y, int z) { return new SectionPos(x, y, z); }
}

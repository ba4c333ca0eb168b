// Stand-in for Minecraft's Blender: blends new terrain into old chunks; the stand-in has no old-format chunks, so there is only the empty one (written from the mod's calls).
package net.minecraft.world.level.levelgen.blending;

public final class Blender {
    private static final Blender EMPTY = new Blender();

    private Blender() {}
    public static Blender empty() { return EMPTY; }
}

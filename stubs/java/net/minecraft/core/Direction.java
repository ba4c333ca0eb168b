// Stand-in for Minecraft's Direction: the block faces and their axes (written from the mod's calls).
package net.minecraft.core;

public enum Direction {
    UP(0, 1, 0), EAST(1, 0, 0);

    private final int stepX, stepY, stepZ;
    Direction(int x, int y, int z) { stepX = x; stepY = y; stepZ = z; }

    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    @Override public String toString() { return getName(); }

    public enum Axis {
        X, Z;
        public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
        @Override public String toString() { return getName(); }
    }
}

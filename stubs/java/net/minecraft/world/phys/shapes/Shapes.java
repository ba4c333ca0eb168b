// Stand-in for Minecraft's Shapes: the common block shapes (written from the mod's calls).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    static final AABB UNIT = new AABB(0, 0, 0, 1, 1, 1);
    private static final VoxelShape BLOCK = new VoxelShape(List.of(UNIT));
    private static final VoxelShape EMPTY = new VoxelShape(List.of());

    private Shapes() {}
    public static VoxelShape block() { return BLOCK; }
    public static VoxelShape empty() { return EMPTY; }
    /** A box given in sixteenths of a block, as block models are. */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return create(new AABB(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16));
    }
    public static VoxelShape create(AABB box) { return box.equals(UNIT) ? BLOCK : new VoxelShape(List.of(box)); }
}

// Stand-in for Minecraft's VoxelShape: a block's shape as a list of boxes in block-local coordinates (written from the mod's calls).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean isEmpty() { return boxes.isEmpty(); }
    /** The box around every part; throws on an empty shape, which has no bounds. */
    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        return boxes.stream().reduce(AABB::minmax).orElseThrow();
    }
    /** True for exactly the unit cube. */
    public boolean isFullBlock() { return boxes.size() == 1 && boxes.getFirst().equals(Shapes.UNIT); }
    @Override public String toString() { return "VoxelShape" + boxes; }
}

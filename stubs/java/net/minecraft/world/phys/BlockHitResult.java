// Stand-in for Minecraft's BlockHitResult: the block and face a player clicked (written from the mod's calls).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** inside: the click came from within the block. */
public record BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
    public BlockPos getBlockPos() { return blockPos; }
    /** The clicked face; a block placed by the click goes to getBlockPos().relative(getDirection()). */
    public Direction getDirection() { return direction; }
}

// Stand-in for Minecraft's BlockEntity: the extra data of a block at one position, e.g. a chest's items (written from the mod's calls).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected final BlockPos worldPosition;
    private boolean changed;

    protected BlockEntity(BlockPos pos, BlockState state) { this.worldPosition = pos.immutable(); }

    public BlockPos getBlockPos() { return worldPosition; }

    /** Marks the data as changed since the block entity was made (a save can skip unchanged ones). */
    public void setChanged() { changed = true; }
}

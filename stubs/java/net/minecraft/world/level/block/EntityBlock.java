// Stand-in for Minecraft's EntityBlock: a block that carries a block entity (written from the mod's calls).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface EntityBlock {
    /** A fresh block entity for a newly placed block of this kind. */
    BlockEntity newBlockEntity(BlockPos pos, BlockState state);
}

// Stand-in for Minecraft's LevelAccessor: a level whose blocks can be read and written (written from the mod's calls).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public interface LevelAccessor extends BlockGetter {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    RandomSource getRandom();
    ChunkAccess getChunk(int x, int z);
    boolean hasChunkAt(BlockPos pos);
}

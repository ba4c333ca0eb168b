// Stand-in for Minecraft's BaseEntityBlock: a block whose placed copies each get a block entity, e.g. a chest (written from the mod's calls).
package net.minecraft.world.level.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BaseEntityBlock extends Block implements EntityBlock {
    private final BiFunction<BlockPos, BlockState, BlockEntity> factory;

    public BaseEntityBlock(Properties properties, BiFunction<BlockPos, BlockState, BlockEntity> factory) { super(properties); this.factory = factory; }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return factory.apply(pos, state); }
}

// Stand-in for Minecraft's EnderChestBlockEntity: an ender chest, whose items are each player's own (written from the mod's calls).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Holds nothing itself: the items live in the opening player's ender chest inventory. */
public class EnderChestBlockEntity extends BlockEntity {
    public EnderChestBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
}

// Stand-in for Minecraft's BlockItem: the item form of a block, which places it (written from the mod's calls).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;
    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; }
    public Block getBlock() { return block; }
    /** Block items are named after their block. */
    @Override public String getDescriptionId() { return block.getDescriptionId(); }
}

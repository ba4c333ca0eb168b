// Stand-in for Minecraft's ItemLike: anything with an item form, an item or a block (written from the mod's calls).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}

// Stand-in for Minecraft's Container: a fixed number of item slots (written from the mod's calls).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();
    /** The stack in the slot (ItemStack.EMPTY when there is none); the live stack, not a copy. */
    ItemStack getItem(int slot);
    void setItem(int slot, ItemStack stack);

    default void clearContent() { for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY); }
}

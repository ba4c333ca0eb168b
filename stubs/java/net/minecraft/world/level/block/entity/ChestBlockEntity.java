// Stand-in for Minecraft's ChestBlockEntity: a chest's 27 slots and its custom name (written from the mod's calls).
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
    public static final int SIZE = 27;
    private final ItemStack[] items = new ItemStack[SIZE];
    private Component customName;

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(pos, state); Arrays.fill(items, ItemStack.EMPTY); }

    @Override public int getContainerSize() { return SIZE; }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < SIZE ? items[slot] : ItemStack.EMPTY; }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack == null ? ItemStack.EMPTY : stack; }

    /** Takes the item's custom name, as a chest placed from a named item does. */
    public void applyComponentsFromItemStack(ItemStack stack) {
        Component name = stack.get(DataComponents.CUSTOM_NAME);
        if (name != null) customName = name;
    }
    public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
}

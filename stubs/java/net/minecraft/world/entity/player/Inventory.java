// Stand-in for Minecraft's Inventory: a player's 36 slots, four armour slots and the offhand (written from the mod's calls).
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36, SLOT_OFFHAND = 40;
    private final ItemStack[] items = new ItemStack[41];
    public final Player player;
    private int selected;

    public Inventory(Player player) { this.player = player; clearContent(); }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public ItemStack removeItemNoUpdate(int slot) { ItemStack s = items[slot]; items[slot] = ItemStack.EMPTY; return s; }
    public void clearContent() { java.util.Arrays.fill(items, ItemStack.EMPTY); }

    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { if (slot >= 0 && slot < 9) selected = slot; }
    /** Slot index for an equipment slot: hands map to the selected slot and the offhand, armour to 36..39 (feet first). */
    public int slotFor(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? selected : slot == EquipmentSlot.OFFHAND ? SLOT_OFFHAND : 36 + slot.getIndex(); }

    /** First empty main slot, or -1 when all 36 are taken. */
    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) if (items[i].isEmpty()) return i;
        return -1;
    }
    private int getSlotWithRemainingSpace(ItemStack stack) {
        if (stackable(items[selected], stack)) return selected;
        if (stackable(items[SLOT_OFFHAND], stack)) return SLOT_OFFHAND;
        for (int i = 0; i < INVENTORY_SIZE; i++) if (stackable(items[i], stack)) return i;
        return -1;
    }
    private static boolean stackable(ItemStack in, ItemStack stack) {
        return !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack) && in.getCount() < in.getMaxStackSize();
    }

    /** Moves as much of the stack as fits into the inventory (stacks first, then free slots); true when all of it fit. */
    public boolean add(ItemStack stack) {
        while (!stack.isEmpty()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot >= 0) {
                int move = Math.min(stack.getCount(), items[slot].getMaxStackSize() - items[slot].getCount());
                items[slot].grow(move);
                stack.shrink(move);
                continue;
            }
            slot = getFreeSlot();
            if (slot < 0) return false;
            items[slot] = stack.split(stack.getMaxStackSize());
        }
        return true;
    }

    /** Adds the stack; whatever does not fit is dropped at the player's feet. */
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && !stack.isEmpty()) player.drop(stack.copy(), false);
    }
}

// Stand-in for Minecraft's AbstractChestBoat: a boat carrying a 27-slot chest (written from the mod's calls).
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Seats at most one passenger; unlike Minecraft's boats, this stub does not refuse riders while
 * the boat is submerged in water.
 */
public class AbstractChestBoat extends Entity implements Container {
    private final ItemStack[] items = new ItemStack[27];

    public AbstractChestBoat(EntityType<? extends AbstractChestBoat> type, Level level) { super(type, level); clearContent(); }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public void clearContent() { java.util.Arrays.fill(items, ItemStack.EMPTY); }
    /** Destroyed, the boat spills its chest's contents. */
    @Override public void kill(ServerLevel level) { level.dropContents(blockPosition(), this); super.kill(level); }
    @Override protected boolean canAddPassenger(Entity passenger) { return getPassengers().isEmpty(); }
}

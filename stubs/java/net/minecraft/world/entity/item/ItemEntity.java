// Stand-in for Minecraft's ItemEntity: an item stack lying in the level, picked up by nearby players (written from the mod's calls).
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        item = stack;
    }

    public ItemStack getItem() { return item; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    @Override public Component getName() { return hasCustomName() ? getCustomName() : item.getHoverName(); }

    /** Counts down the pickup delay, gives the stack to a touching survival or creative player, and despawns after five minutes. */
    @Override public void tick() {
        if (pickupDelay > 0) pickupDelay--;
        if (++age >= 6000 || item.isEmpty()) { discard(); return; }
        if (pickupDelay > 0 || !(level() instanceof ServerLevel server)) return;
        for (ServerPlayer p : server.players()) {
            if (!p.isAlive() || p.isSpectator() || !p.getBoundingBox().inflate(1, 0.5, 1).intersects(getBoundingBox())) continue;
            p.getInventory().add(item);
            if (item.isEmpty()) { discard(); return; }
        }
    }
}

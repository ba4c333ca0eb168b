// Stand-in for Minecraft's Player: a living entity with an inventory, an ender chest and a game mode (written from the mod's calls).
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final SimpleContainer enderChest = new SimpleContainer(27);
    private final String name;
    public FishingHook fishing;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public String getPlainName() { return name; }
    @Override public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }
    public SimpleContainer getEnderChestInventory() { return enderChest; }

    public abstract GameType gameMode();
    public boolean isCreative() { return gameMode() == GameType.CREATIVE; }
    public boolean isSpectator() { return gameMode() == GameType.SPECTATOR; }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItem(inventory.slotFor(slot)); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItem(inventory.slotFor(slot), stack); }
    /**
     * Only a source with message id "outOfWorld" gets through. Minecraft lets every source tagged
     * to bypass invulnerability, such as /kill, hurt creative players.
     */
    @Override protected boolean isInvulnerableTo(DamageSource source) { return (isCreative() || isSpectator()) && !"outOfWorld".equals(source.getMsgId()); }

    /** Throws the stack out in front of the player as an item entity that can be picked up again after two seconds. */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty() || !(level() instanceof ServerLevel server)) return null;
        // Minecraft also throws the item forward with a velocity; here it only appears at this
        // height.
        ItemEntity item = new ItemEntity(server, getX(), getY() + 1.3, getZ(), stack);
        item.setPickUpDelay(40);
        return server.addFreshEntity(item) ? item : null;
    }

    /**
     * The whole inventory is always emptied, unlike Minecraft, which keeps it under the
     * keepInventory rule and destroys items cursed with vanishing.
     */
    @Override protected void dropAllDeathLoot(DamageSource source) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack s = inventory.removeItemNoUpdate(i);
            if (!s.isEmpty()) spawnAtLocation(s, 0.5);
        }
    }
}

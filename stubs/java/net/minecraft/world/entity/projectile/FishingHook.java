// Stand-in for Minecraft's FishingHook: the bobber a player casts with a fishing rod; reeling in rolls the fishing loot (written from the mod's calls).
package net.minecraft.world.entity.projectile;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;

public class FishingHook extends Entity {
    private Player owner;
    private int luck;

    public FishingHook(EntityType<? extends FishingHook> type, Level level) { super(type, level); }

    public FishingHook(Player player, Level level, int luck) {
        this(EntityType.FISHING_BOBBER, level);
        owner = player;
        this.luck = luck;
        setPos(player.getX(), player.getY() + 1.0, player.getZ());
        player.fishing = this;
    }

    /** Casts the rod the player holds: the hook's luck is the rod's Luck of the Sea level. */
    public static FishingHook cast(Player player) {
        var enchantments = player.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        FishingHook hook = new FishingHook(player, player.level(),
                EnchantmentHelper.getItemEnchantmentLevel(enchantments.getOrThrow(Enchantments.LUCK_OF_THE_SEA), player.getMainHandItem()));
        player.level().addFreshEntity(hook);
        return hook;
    }

    public Player getPlayerOwner() { return owner; }

    /** Reels in: rolls the fishing loot table and hands the catch to the owner, then removes the hook. */
    public int retrieve(ItemStack rod) {
        Player player = getPlayerOwner();
        if (player == null || !(level() instanceof ServerLevel level)) { discard(); return 0; }
        LootParams params = new LootParams(level, position(), rod, this, luck + player.getLuck());
        LootTable table = level.getServer().getLootTable(LootTable.FISHING);
        ObjectArrayList<ItemStack> items = table.getRandomItems(params);
        for (ItemStack stack : items) player.getInventory().placeItemBackInInventory(stack);
        discard();
        return 1;
    }

    @Override public void remove(RemovalReason reason) {
        if (owner != null && owner.fishing == this) owner.fishing = null;
        super.remove(reason);
    }

    @Override public void tick() {
        if (owner == null || !owner.isAlive() || owner.level() != level() || distanceToSqr(owner) > 1024) discard();
    }
}

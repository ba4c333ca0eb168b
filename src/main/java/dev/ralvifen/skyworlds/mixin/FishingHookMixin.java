package dev.ralvifen.skyworlds.mixin;

import dev.ralvifen.skyworlds.OceanFishing;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(FishingHook.class)
public abstract class FishingHookMixin {
    /**
     * Hands the hook's loot roll to OceanFishing, which keeps the vanilla roll for anything but a
     * marked rod in ocean mode.
     */
    @Redirect(method = "retrieve", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/storage/loot/LootTable;getRandomItems(Lnet/minecraft/world/level/storage/loot/LootParams;)Lit/unimi/dsi/fastutil/objects/ObjectArrayList;"))
    private ObjectArrayList<ItemStack> skyworlds$catch(LootTable table, LootParams params, ItemStack rod) {
        return OceanFishing.catchLoot((FishingHook) (Object) this, rod, table, params);
    }
}

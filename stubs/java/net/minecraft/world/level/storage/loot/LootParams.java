// Stand-in for Minecraft's LootParams: the context a loot table is rolled in (written from the mod's calls).
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public record LootParams(ServerLevel level, Vec3 origin, ItemStack tool, Entity thisEntity, float luck) {
    public RandomSource random() { return level.getRandom(); }
}

// Stand-in for Minecraft's Equippable: the item component naming the equipment slot an item is worn in (written from the mod's calls).
package net.minecraft.world.item.equipment;

import net.minecraft.world.entity.EquipmentSlot;

public record Equippable(EquipmentSlot slot) {}

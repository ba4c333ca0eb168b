// Stand-in for Minecraft's Enchantment: a data-driven enchantment; its holder's key names it (written from the mod's calls).
package net.minecraft.world.item.enchantment;

public record Enchantment(int maxLevel) {}

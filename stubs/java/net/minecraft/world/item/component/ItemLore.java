// Stand-in for Minecraft's ItemLore: the extra tooltip lines of an item (written from the mod's calls).
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {
    public ItemLore { lines = List.copyOf(lines); }
}

// Stand-in for Minecraft's ItemEnchantments: the enchantments on an item and their levels (written from the mod's calls).
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) { this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels)); }

    /** The level, 0 when absent; holders match by their registry key. */
    public int getLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> e : levels.entrySet()) if (same(e.getKey(), enchantment)) return e.getValue();
        return 0;
    }
    /** A copy with the enchantment at the level; level 0 or less removes it. */
    public ItemEnchantments withLevel(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> copy = new LinkedHashMap<>(levels);
        copy.keySet().removeIf(h -> same(h, enchantment));
        if (level > 0) copy.put(enchantment, level);
        return new ItemEnchantments(copy);
    }

    private static boolean same(Holder<Enchantment> a, Holder<Enchantment> b) { return a == b || a.unwrapKey().isPresent() && a.unwrapKey().equals(b.unwrapKey()); }

    @Override public boolean equals(Object o) { return o instanceof ItemEnchantments e && e.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    /** e.g. {minecraft:lure=3}. */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        levels.forEach((h, l) -> b.append(b.length() > 1 ? ", " : "").append(h.getRegisteredName()).append('=').append(l));
        return b.append('}').toString();
    }
}

// Stand-in for Minecraft's Enchantments: the keys of the game's enchantments and the data that fills their registry (written from the mod's calls).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    public static final ResourceKey<Enchantment> LUCK_OF_THE_SEA = key("luck_of_the_sea");
    public static final ResourceKey<Enchantment> LURE = key("lure");
    // name and maximum level of every enchantment in the registry
    private static final Object[][] DATA = {{"luck_of_the_sea", 3}, {"lure", 3}, {"unbreaking", 3}, {"mending", 1},
            {"efficiency", 5}, {"fortune", 3}, {"silk_touch", 1}, {"sharpness", 5}, {"looting", 3}, {"protection", 4},
            {"feather_falling", 4}, {"respiration", 3}, {"aqua_affinity", 1}, {"depth_strider", 3}, {"power", 5}, {"infinity", 1}};

    private Enchantments() {}
    private static ResourceKey<Enchantment> key(String name) { return ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name)); }

    /** Fills a world's enchantment registry. */
    public static void bootstrap(Registry<Enchantment> registry) {
        for (Object[] entry : DATA) registry.add(key((String) entry[0]), new Enchantment((Integer) entry[1]));
    }
}

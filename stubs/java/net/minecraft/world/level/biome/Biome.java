// Stand-in for Minecraft's Biome: a data-driven biome; its holder's key names it (written from the mod's calls).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biome {
    /** A biome written as its id ("minecraft:plains"), read from the game's biome registry (RegistryAccess.builtin()). */
    public static final Codec<Holder<Biome>> CODEC = Identifier.CODEC.comapFlatMap(Biome::byId, holder -> holder.unwrapKey()
            .orElseThrow(() -> new IllegalStateException("Unregistered biome")).identifier());
    private static final String[] NAMES = {"the_void", "plains", "sunflower_plains", "snowy_plains", "ice_spikes", "desert",
            "swamp", "mangrove_swamp", "forest", "flower_forest", "birch_forest", "dark_forest", "pale_garden",
            "old_growth_birch_forest", "old_growth_pine_taiga", "old_growth_spruce_taiga", "taiga", "snowy_taiga", "savanna",
            "savanna_plateau", "windswept_hills", "windswept_gravelly_hills", "windswept_forest", "windswept_savanna", "jungle",
            "sparse_jungle", "bamboo_jungle", "badlands", "eroded_badlands", "wooded_badlands", "meadow", "cherry_grove", "grove",
            "snowy_slopes", "frozen_peaks", "jagged_peaks", "stony_peaks", "river", "frozen_river", "beach", "snowy_beach",
            "stony_shore", "warm_ocean", "lukewarm_ocean", "deep_lukewarm_ocean", "ocean", "deep_ocean", "cold_ocean",
            "deep_cold_ocean", "frozen_ocean", "deep_frozen_ocean", "mushroom_fields", "dripstone_caves", "lush_caves",
            "deep_dark", "nether_wastes", "warped_forest", "crimson_forest", "soul_sand_valley", "basalt_deltas", "the_end",
            "end_highlands", "end_midlands", "small_end_islands", "end_barrens"};

    /**
     * Always looks the biome up in RegistryAccess.builtin(), while Minecraft's biome codec uses
     * the registries of the decoding context.
     */
    private static DataResult<Holder<Biome>> byId(Identifier id) {
        return RegistryAccess.builtin().lookupOrThrow(Registries.BIOME).get(id).<DataResult<Holder<Biome>>>map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown biome: " + id));
    }

    /** Fills a world's biome registry with the game's biomes. */
    public static void bootstrap(Registry<Biome> registry) {
        // Each Biome here is empty, unlike Minecraft's, which hold climate and generation
        // settings.
        for (String name : NAMES) registry.add(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name)), new Biome());
    }
}

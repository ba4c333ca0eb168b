/*
 * Biome source for the "skyblock" and "ocean" modes. It returns island biomes near island centres,
 * temperature-based oceans in ocean mode when natural ocean is enabled, and a base biome
 * elsewhere. The codec stores mode, options, base and two fixed-size palettes, and `create` builds
 * the same from default-namespace biome names. In SkyBlock mode with `skySettings` set, biomes
 * follow `SbGeneration`'s island grid; otherwise they follow `HelperSites`' grid.
 */
package dev.ralvifen.skyworlds;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

public final class SkyBiomeSource extends BiomeSource {
    /**
     * Order matters: island type indices select from this list, so types must fall in 0..6.
     */
    public static final String[] ISLAND_BIOMES = {"forest", "birch_forest", "taiga", "savanna", "jungle", "cherry_grove", "snowy_taiga"};
    /**
     * Ordered warmest to coldest, matching the temperature thresholds in `getNoiseBiome`.
     */
    public static final String[] OCEAN_BIOMES = {"warm_ocean", "lukewarm_ocean", "ocean", "deep_ocean", "cold_ocean"};
    /**
     * Rejects palettes of the wrong length, so lookups by index stay in range.
     */
    private static Codec<List<Holder<Biome>>> palette(int size) { return Biome.CODEC.listOf().validate(value -> value.size() == size ? DataResult.success(value) : DataResult.error(() -> "Wrong biome palette size")); }
    public static final MapCodec<SkyBiomeSource> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.validate(value -> value.equals("skyblock") || value.equals("ocean") ? DataResult.success(value) : DataResult.error(() -> "Unknown challenge biome source")).fieldOf("mode").forGetter(source -> source.mode),
            WorldOptions.CODEC.optionalFieldOf("options", WorldOptions.DEFAULT).forGetter(source -> source.options),
            Biome.CODEC.fieldOf("base").forGetter(source -> source.base),
            palette(ISLAND_BIOMES.length).fieldOf("island_biomes").forGetter(source -> source.islands),
            palette(OCEAN_BIOMES.length).fieldOf("ocean_biomes").forGetter(source -> source.oceans)).apply(instance, SkyBiomeSource::new));
    /**
     * `skySettings` is volatile because `publish` can replace it while biomes are being sampled;
     * readers copy it to a local once.
     */
    public final String mode; public final WorldOptions options; public volatile SbConfig skySettings;
    private final Holder<Biome> base; private final List<Holder<Biome>> islands, oceans;
    /**
     * Stores the palettes through `List.copyOf`, giving unmodifiable lists.
     */
    public SkyBiomeSource(String mode, WorldOptions options, Holder<Biome> base, List<Holder<Biome>> islands, List<Holder<Biome>> oceans) { this.mode = mode; this.options = options; this.base = base; this.islands = List.copyOf(islands); this.oceans = List.copyOf(oceans); }
    /**
     * The base is "ocean" in ocean mode and "plains` otherwise; `getOrThrow` throws if any named
     * biome is absent.
     */
    public static SkyBiomeSource create(HolderLookup.Provider registries, String mode, WorldOptions options) { HolderLookup.RegistryLookup<Biome> biomes = registries.lookupOrThrow(Registries.BIOME); Function<String, Holder<Biome>> get = name -> biomes.getOrThrow(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name))); return new SkyBiomeSource(mode, options, get.apply(mode.equals("ocean") ? "ocean" : "plains"), Arrays.stream(ISLAND_BIOMES).map(get).toList(), Arrays.stream(OCEAN_BIOMES).map(get).toList()); }
    @Override protected MapCodec<SkyBiomeSource> codec() { return CODEC; }
    /**
     * The island palette counts as possible in SkyBlock mode or when islands are enabled, and the
     * ocean palette only with natural ocean.
     */
    @Override protected Stream<Holder<Biome>> collectPossibleBiomes() { return Stream.concat(Stream.of(base), Stream.concat(mode.equals("skyblock") || options.islands() ? islands.stream() : Stream.empty(), options.naturalOcean() ? oceans.stream() : Stream.empty())).distinct(); }
    @Override public Holder<Biome> getNoiseBiome(int sampleX, int sampleY, int sampleZ, Climate.Sampler climate) {
        // Converts quart coordinates to block coordinates, four blocks per step.
        int x = QuartPos.toBlock(sampleX), z = QuartPos.toBlock(sampleZ);
        SbConfig config = skySettings;
        // Here `islandSpacing` is in blocks. With spacing 256, x = 260 lies in cell 1, whose
        // centre is 264; the distance 4 is within 12, so the island biome applies if that cell has
        // an island. Otherwise the base biome is used.
        if (mode.equals("skyblock") && config != null) { int cx = Math.floorDiv(x, config.islandSpacing), cz = Math.floorDiv(z, config.islandSpacing); return SbGeneration.island(config, cx, cz) && Math.abs(x - (cx * config.islandSpacing + 8)) <= 12 && Math.abs(z - (cz * config.islandSpacing + 8)) <= 12 ? islands.get(SbGeneration.biomeType(config, cx, cz)) : base; }
        int cellX = Math.floorDiv(x, HelperSites.SPACING), cellZ = Math.floorDiv(z, HelperSites.SPACING);
        // In ocean mode, island biomes apply only from y 56 upward, so the water below keeps ocean
        // biomes.
        if (options.islands() && HelperSites.hasIsland(cellX, cellZ) && Math.abs(x - HelperSites.islandX(cellX)) <= 12 && Math.abs(z - HelperSites.islandZ(cellZ)) <= 12 && (!mode.equals("ocean") || QuartPos.toBlock(sampleY) >= 56)) return islands.get(HelperSites.islandType(cellX, cellZ));
        // Ocean variant picked by sampled temperature, warmest first.
        if (mode.equals("ocean") && options.naturalOcean()) { double temperature = Climate.unquantizeCoord(climate.sample(sampleX, sampleY, sampleZ).temperature()); return oceans.get(temperature > 0.4 ? 0 : temperature > 0.1 ? 1 : temperature > -0.2 ? 2 : temperature > -0.5 ? 3 : 4); }
        // Reached outside islands, and in ocean mode when natural ocean is off.
        return base;
    }
}

// Stand-in for Minecraft's MultiNoiseBiomeSource: the biome whose climate point lies nearest the sampled climate (written from the mod's calls).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    public record Entry(Holder<Biome> biome, float temperature, float humidity) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Biome.CODEC.fieldOf("biome").forGetter(Entry::biome),
                Codec.floatRange(-1, 1).fieldOf("temperature").forGetter(Entry::temperature),
                Codec.floatRange(-1, 1).fieldOf("humidity").forGetter(Entry::humidity)).apply(i, Entry::new));
    }
    public static final MapCodec<MultiNoiseBiomeSource> CODEC = Entry.CODEC.listOf()
            .validate(l -> l.isEmpty() ? DataResult.error(() -> "No biomes in a multi noise biome source") : DataResult.success(l))
            .fieldOf("biomes").xmap(MultiNoiseBiomeSource::new, s -> s.entries);
    private final List<Entry> entries;

    public MultiNoiseBiomeSource(List<Entry> entries) { this.entries = List.copyOf(entries); }
    @Override protected MapCodec<MultiNoiseBiomeSource> codec() { return CODEC; }
    @Override protected Stream<Holder<Biome>> collectPossibleBiomes() { return entries.stream().map(Entry::biome); }
    @Override public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        Climate.TargetPoint p = sampler.sample(x, y, z);
        float t = Climate.unquantizeCoord(p.temperature()), h = Climate.unquantizeCoord(p.humidity());
        // Only temperature and humidity count here, each entry a single point picked by squared
        // distance; Minecraft's source matches all six climate parameters against ranges.
        return entries.stream().min(Comparator.comparingDouble(e -> (e.temperature - t) * (e.temperature - t) + (e.humidity - h) * (e.humidity - h))).orElseThrow().biome();
    }
}

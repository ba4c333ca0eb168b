// Stand-in for Minecraft's BiomeSource: picks the biome of each quart position of a dimension (written from the mod's calls).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.chunk.ChunkGenerator;

public abstract class BiomeSource implements BiomeResolver {
    /** Reads {"type": "<biome source id>", ...its own fields} through BuiltInRegistries.BIOME_SOURCE. */
    public static final Codec<BiomeSource> CODEC = Identifier.CODEC.dispatch(
            s -> { ChunkGenerator.bootstrap(); return BuiltInRegistries.BIOME_SOURCE.getKey(s.codec()); },
            id -> { ChunkGenerator.bootstrap(); return BuiltInRegistries.BIOME_SOURCE.getValue(id); });

    protected abstract MapCodec<? extends BiomeSource> codec();
    protected abstract Stream<Holder<Biome>> collectPossibleBiomes();
    @Override public abstract Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler);
}

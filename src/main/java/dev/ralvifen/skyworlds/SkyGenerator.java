/*
 * A flat-world chunk generator that also carries a world mode and an optional replacement biome
 * source. When challenge biomes are present, both getBiomeSource and createBiomes use them instead
 * of the flat settings' biomes. Otherwise they keep the flat behaviour. The mode only changes the
 * sea level here, and other classes read it. The codec writes and reads all three values, so the
 * mode and biome source survive saving and loading the world.
 */
package dev.ralvifen.skyworlds;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public final class SkyGenerator extends FlatLevelSource {
    /**
     * Decoding fails with an error for any mode outside the three listed names. challenge_biomes
     * may be absent, which decodes to empty, and a null field is written back as absent through
     * Optional.ofNullable.
     */
    public static final MapCodec<SkyGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            FlatLevelGeneratorSettings.CODEC.fieldOf("settings").forGetter(FlatLevelSource::settings),
            Codec.STRING.validate(m -> Set.of("skyblock", "ocean", "oneblock").contains(m)
                    ? DataResult.success(m) : DataResult.error(() -> "Unknown SP SkyWorlds mode: " + m)).fieldOf("mode").forGetter(g -> g.mode),
            SkyBiomeSource.CODEC.codec().optionalFieldOf("challenge_biomes").forGetter(g -> Optional.ofNullable(g.challengeBiomes))
    ).apply(i, SkyGenerator::new));
    public final String mode;
    public final SkyBiomeSource challengeBiomes;

    public SkyGenerator(FlatLevelGeneratorSettings settings, String mode) {
        this(settings, mode, Optional.empty());
    }

    public SkyGenerator(FlatLevelGeneratorSettings settings, String mode, Optional<SkyBiomeSource> challengeBiomes) {
        super(settings);
        this.mode = mode;
        // Null stands for "use the flat settings' biomes", and every override below checks for it
        // first.
        this.challengeBiomes = challengeBiomes.orElse(null);
    }

    @Override
    public BiomeSource getBiomeSource() {
        return challengeBiomes == null ? super.getBiomeSource() : challengeBiomes;
    }

    @Override
    public CompletableFuture<ChunkAccess> createBiomes(RandomState random, Blender blender, StructureManager manager, ChunkAccess chunk) {
        if (challengeBiomes == null) return super.createBiomes(random, blender, manager, chunk);
        // Biomes are filled right away on the calling thread, so the returned future is already
        // complete.
        chunk.fillBiomesFromNoise(challengeBiomes, random.sampler());
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public int getSeaLevel() {
        // Only the exact string "ocean" raises sea level to 64; every other mode uses the flat
        // settings' value.
        return mode.equals("ocean") ? 64 : super.getSeaLevel();
    }

    @Override
    protected MapCodec<SkyGenerator> codec() {
        return CODEC;
    }
}

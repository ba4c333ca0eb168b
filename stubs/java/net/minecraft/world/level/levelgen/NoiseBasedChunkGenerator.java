// Stand-in for Minecraft's NoiseBasedChunkGenerator: terrain whose height is a smooth function of position, filled with fluid up to the sea (written from the mod's calls).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.blending.Blender;

public final class NoiseBasedChunkGenerator extends ChunkGenerator {
    public static final MapCodec<NoiseBasedChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource),
            NoiseGeneratorSettings.CODEC.fieldOf("settings").forGetter(g -> g.holder)).apply(i, NoiseBasedChunkGenerator::new));
    private final Holder<NoiseGeneratorSettings> holder;
    private final NoiseGeneratorSettings settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) { super(biomeSource); this.holder = settings; this.settings = settings.value(); }
    @Override protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }

    /** The y of the top solid block of a column before the surface is laid. */
    public int terrainHeight(int x, int z) {
        // Depends only on x and z, not on the seed or RandomState, so every world gets the same
        // terrain, whereas Minecraft shapes terrain from seeded noise through the settings'
        // density functions.
        double wave = Math.sin(x / 37.0) * Math.cos(z / 53.0) + 0.5 * Math.sin((x - z) / 23.0 + 1.3);
        return settings.baseHeight() + (int) Math.round(settings.variation() * wave / 1.5);
    }
    private BlockState at(int y, int top) {
        if (y == settings.minY()) return Blocks.BEDROCK.defaultBlockState();
        return y <= top ? settings.defaultBlock() : y < settings.seaLevel() ? settings.defaultFluid() : Blocks.AIR.defaultBlockState();
    }

    @Override public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random, StructureManager structures, ChunkAccess chunk) {
        int minX = chunk.getPos().getMinBlockX(), minZ = chunk.getPos().getMinBlockZ();
        WORLDGEN_HEIGHTMAPS.forEach(chunk::getOrCreateHeightmapUnprimed);
        int bottom = Math.max(chunk.getMinY(), settings.minY()), limit = Math.min(chunk.getMinY() + chunk.getHeight(), settings.minY() + settings.height());
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int top = terrainHeight(minX + x, minZ + z);
            for (int y = bottom; y < limit; y++) {
                BlockState state = at(y, top);
                if (state.isAir()) { if (y > top) break; continue; }
                chunk.setBlockState(new BlockPos(minX + x, y, minZ + z), state, 0);
            }
        }
        return CompletableFuture.completedFuture(chunk);
    }
    /** Lays the surface block on the top solid block of each column and the subsurface block on the three below. */
    @Override public void buildSurface(WorldGenLevel level, StructureManager structures, RandomState random, ChunkAccess chunk) {
        // Uses the same two blocks whatever the biome, whereas Minecraft chooses surface blocks
        // per biome through the settings' surface rules.
        int minX = chunk.getPos().getMinBlockX(), minZ = chunk.getPos().getMinBlockZ();
        Heightmap floor = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.OCEAN_FLOOR_WG);
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int top = floor.getHighestTaken(x, z);
            for (int y = top; y > Math.max(top - 4, settings.minY()); y--)
                if (chunk.getBlockState(new BlockPos(minX + x, y, minZ + z)).is(settings.defaultBlock().getBlock()))
                    chunk.setBlockState(new BlockPos(minX + x, y, minZ + z), y == top ? settings.surfaceBlock() : settings.subsurfaceBlock(), 0);
        }
    }

    @Override public int getSeaLevel() { return settings.seaLevel(); }
}

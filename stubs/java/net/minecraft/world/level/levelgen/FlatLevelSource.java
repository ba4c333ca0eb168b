// Stand-in for Minecraft's FlatLevelSource: the flat world generator, layers from the level's bottom up and one biome (written from the mod's calls).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public class FlatLevelSource extends ChunkGenerator {
    public static final MapCodec<FlatLevelSource> CODEC = FlatLevelGeneratorSettings.CODEC.fieldOf("settings").xmap(FlatLevelSource::new, FlatLevelSource::settings);
    private final FlatLevelGeneratorSettings settings;

    public FlatLevelSource(FlatLevelGeneratorSettings settings) { super(new FixedBiomeSource(settings.getBiome())); this.settings = settings; }
    public FlatLevelGeneratorSettings settings() { return settings; }
    @Override protected MapCodec<? extends ChunkGenerator> codec() { return CODEC; }

    @Override public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random, StructureManager structures, ChunkAccess chunk) {
        List<BlockState> layers = settings.getLayers();
        int minX = chunk.getPos().getMinBlockX(), minZ = chunk.getPos().getMinBlockZ();
        WORLDGEN_HEIGHTMAPS.forEach(chunk::getOrCreateHeightmapUnprimed);
        for (int i = 0; i < Math.min(layers.size(), chunk.getHeight()); i++) {
            BlockState state = layers.get(i);
            // The stub skips air layers, so they are not written into the chunk; the game's flat
            // generator skips only null layers and writes air layers like any other block.
            if (state.isAir()) continue;
            int y = chunk.getMinY() + i;
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) chunk.setBlockState(new BlockPos(minX + x, y, minZ + z), state, 0);
        }
        return CompletableFuture.completedFuture(chunk);
    }
    /** A flat world has no surface rules: its layers are its surface. */
    @Override public void buildSurface(WorldGenLevel level, StructureManager structures, RandomState random, ChunkAccess chunk) {}

    @Override public int getSeaLevel() { return -63; }
}

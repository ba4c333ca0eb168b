// Stand-in for Minecraft's ServerChunkCache: a server level's chunks, generated on demand by its chunk generator (written from the mod's calls).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final StructureTemplateManager templates = new StructureTemplateManager();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, long seed) {
        this.level = level; this.generator = generator; this.randomState = RandomState.create(seed);
    }

    public ChunkGenerator getGenerator() { return generator; }
    public RandomState randomState() { return randomState; }
    /** The chunk if it is loaded, never loading it. */
    public LevelChunk getChunkNow(int x, int z) { return level.getChunkIfLoaded(x, z); }

    /** Makes a new chunk and runs the generator's steps on it in order; the chunk is reachable from the level while it generates. */
    LevelChunk generate(LevelChunk chunk) {
        Blender blender = Blender.empty();
        var structures = level.structureManager();
        generator.createBiomes(randomState, blender, structures, chunk).join();
        generator.fillFromNoise(blender, randomState, structures, chunk).join();
        generator.buildSurface(level, structures, randomState, chunk);
        generator.createStructures(level.registryAccess(), randomState, structures, chunk, templates, level.getSeed(), level.dimension());
        generator.applyBiomeDecoration(level, chunk, structures);
        return chunk;
    }
}

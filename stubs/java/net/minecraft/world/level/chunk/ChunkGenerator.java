// Stand-in for Minecraft's ChunkGenerator: fills a chunk's biomes, blocks and structure starts, step by step (written from the mod's calls).
package net.minecraft.world.level.chunk;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.BuiltinStructureSets;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class ChunkGenerator {
    /** Reads {"type": "<generator id>", ...its own fields} through BuiltInRegistries.CHUNK_GENERATOR. */
    public static final Codec<ChunkGenerator> CODEC = Identifier.CODEC.dispatch(
            g -> { bootstrap(); return BuiltInRegistries.CHUNK_GENERATOR.getKey(g.codec()); }, id -> { bootstrap(); return BuiltInRegistries.CHUNK_GENERATOR.getValue(id); });
    /** The heightmaps the steps keep up to date while they place blocks (the chunk updates every heightmap it has). */
    protected static final Set<Heightmap.Types> WORLDGEN_HEIGHTMAPS = EnumSet.of(Heightmap.Types.OCEAN_FLOOR_WG, Heightmap.Types.WORLD_SURFACE_WG);
    private static boolean bootstrapped;
    protected final BiomeSource biomeSource;

    protected ChunkGenerator(BiomeSource biomeSource) { this.biomeSource = biomeSource; }

    /** Registers the game's own generator and biome source codecs once; the codecs call it before each look-up. */
    public static void bootstrap() {
        if (bootstrapped) return;
        bootstrapped = true;
        Registry.register(BuiltInRegistries.CHUNK_GENERATOR, Identifier.withDefaultNamespace("flat"), FlatLevelSource.CODEC);
        Registry.register(BuiltInRegistries.CHUNK_GENERATOR, Identifier.withDefaultNamespace("noise"), NoiseBasedChunkGenerator.CODEC);
        Registry.register(BuiltInRegistries.BIOME_SOURCE, Identifier.withDefaultNamespace("fixed"), FixedBiomeSource.CODEC);
        Registry.register(BuiltInRegistries.BIOME_SOURCE, Identifier.withDefaultNamespace("multi_noise"), MultiNoiseBiomeSource.CODEC);
    }

    protected abstract MapCodec<? extends ChunkGenerator> codec();
    public BiomeSource getBiomeSource() { return biomeSource; }

    public CompletableFuture<ChunkAccess> createBiomes(RandomState random, Blender blender, StructureManager structures, ChunkAccess chunk) {
        chunk.fillBiomesFromNoise(getBiomeSource(), random.sampler());
        // Completes at once on the calling thread, whereas Minecraft fills the biomes in a task on
        // a background executor and returns a future that completes later.
        return CompletableFuture.completedFuture(chunk);
    }
    public abstract CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random, StructureManager structures, ChunkAccess chunk);
    public abstract void buildSurface(WorldGenLevel level, StructureManager structures, RandomState random, ChunkAccess chunk);

    /** The structure sets this generator places: every built-in set, for flat worlds too. */
    protected List<StructureSet> structureSets() { return List.copyOf(BuiltinStructureSets.ALL.values()); }

    public void createStructures(RegistryAccess registries, RandomState random, StructureManager structures, ChunkAccess chunk,
            StructureTemplateManager templates, long seed, ResourceKey<Level> dimension) {
        ChunkPos pos = chunk.getPos();
        SectionPos section = SectionPos.of(pos.x(), chunk.getMinY() >> 4, pos.z());
        for (StructureSet set : structureSets()) {
            if (!set.isStartChunk(pos, seed)) continue;
            // Tries the entries in weighted random order until one of them starts here.
            List<StructureSet.StructureSelectionEntry> left = new ArrayList<>(set.structures());
            Random pick = new Random(seed ^ pos.toLong() ^ set.salt());
            while (!left.isEmpty()) {
                int roll = pick.nextInt(left.stream().mapToInt(StructureSet.StructureSelectionEntry::weight).sum());
                int i = 0;
                while ((roll -= left.get(i).weight()) >= 0) i++;
                if (tryGenerateStructure(left.remove(i), structures, registries, random, templates, seed, chunk, pos, section, dimension)) break;
            }
        }
    }

    private boolean tryGenerateStructure(StructureSet.StructureSelectionEntry entry, StructureManager structures, RegistryAccess registries,
            RandomState random, StructureTemplateManager templates, long seed, ChunkAccess chunk, ChunkPos pos, SectionPos section, ResourceKey<Level> dimension) {
        Structure structure = entry.structure().value();
        // Samples the biome at the chunk's centre at sea-level height, whereas Minecraft checks
        // the biome at the point the structure itself picks to generate.
        Holder<Biome> biome = getBiomeSource().getNoiseBiome((pos.getMinBlockX() + 8) >> 2, getSeaLevel() >> 2, (pos.getMinBlockZ() + 8) >> 2, random.sampler());
        if (!structure.allows(biome)) return false;
        structures.setStartForStructure(section, structure, new StructureStart(structure, pos), chunk);
        return true;
    }

    /** These stand-in biomes carry no features, so decoration adds nothing of its own. */
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structures) {}

    public abstract int getSeaLevel();
}

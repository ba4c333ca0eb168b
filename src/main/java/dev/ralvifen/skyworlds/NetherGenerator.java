/*
 * A flat-based Nether generator with one small island and a lit portal frame in chunk 0,0.
 * material defines the whole shape. fillFromNoise writes its non-air blocks into that chunk and
 * updates the worldgen heightmaps, while getBaseHeight and getBaseColumn read material to answer
 * queries. The lava flag shrinks the island and adds a lava sea over a bedrock floor.
 */
package dev.ralvifen.skyworlds;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

/** Compact nether island plus the return portal frame. */
public final class NetherGenerator extends FlatLevelSource {
    /**
     * Sits in the portal opening, whose frame spans x 6..9 and y 64..68 on z 8.
     */
    public static final BlockPos ANCHOR = new BlockPos(8, 65, 8);
    public static final MapCodec<NetherGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            FlatLevelGeneratorSettings.CODEC.fieldOf("settings").forGetter(NetherGenerator::settings),
            Codec.BOOL.fieldOf("lava").forGetter(g -> g.lava)).apply(i, NetherGenerator::new));
    public final boolean lava;

    public NetherGenerator(FlatLevelGeneratorSettings settings, boolean lava) {
        super(settings);
        this.lava = lava;
    }
    protected MapCodec<NetherGenerator> codec() { return CODEC; }
    public int getMinY() { return 0; }
    public int getGenDepth() { return 256; }
    public int getSeaLevel() { return lava ? 64 : 0; }
    /**
     * The island is 5x5 with lava and 9x9 without; both cover the portal's x 6..9.
     */
    public int radius() { return lava ? 2 : 4; }
    public boolean island(int x, int z) {
        return Math.abs(x - 8) <= radius() && Math.abs(z - 8) <= radius();
    }

    private BlockState material(int x, int y, int z) {
        // The portal is checked first, so its frame replaces island blocks at y 64.
        if (z == 8 && x >= 6 && x <= 9 && y >= 64 && y <= 68) {
            if (x == 6 || x == 9 || y == 64 || y == 68) return Blocks.OBSIDIAN.defaultBlockState();
            return Blocks.NETHER_PORTAL.defaultBlockState().setValue(NetherPortalBlock.AXIS, Direction.Axis.X);
        }
        // Without lava only y 62 is blackstone; y 63 and 64 are netherrack.
        if (island(x, z) && y >= 62 && y <= 64)
            return (lava || y == 62 ? Blocks.BLACKSTONE : Blocks.NETHERRACK).defaultBlockState();
        // Lava sea below the island, floored with bedrock.
        if (lava && y < 64) return (y == 0 ? Blocks.BEDROCK : Blocks.LAVA).defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }

    @Override public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random, StructureManager structures, ChunkAccess input) {
        return super.fillFromNoise(blender, random, structures, input).thenApply(chunk -> {
            // The loop covers the island square from y 62 to 68, which holds both the island and
            // the portal.
            if (chunk.getPos().x() != 0 || chunk.getPos().z() != 0) return chunk;
            for (int x = 8 - radius(); x <= 8 + radius(); x++)
                for (int z = 8 - radius(); z <= 8 + radius(); z++)
                    for (int y = 62; y <= 68; y++) {
                        BlockState state = material(x, y, z);
                        if (state.isAir()) continue;
                        chunk.setBlockState(new BlockPos(x, y, z), state, 0);
                        // Both worldgen heightmaps are updated after each write, so they match the
                        // placed blocks.
                        for (Heightmap.Types type : new Heightmap.Types[] {Heightmap.Types.OCEAN_FLOOR_WG, Heightmap.Types.WORLD_SURFACE_WG})
                            chunk.getOrCreateHeightmapUnprimed(type).update(x, y, z, state);
                    }
            return chunk;
        });
    }
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        // Returns one above the highest block the heightmap type counts. A non-lava island column
        // off the portal gives 65.
        for (int y = 255; y >= 0; y--) if (type.isOpaque().test(material(x, y, z))) return y + 1;
        return 0;
    }
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        BlockState[] states = new BlockState[256];
        for (int y = 0; y < 256; y++) states[y] = material(x, y, z);
        return new NoiseColumn(0, states);
    }
}

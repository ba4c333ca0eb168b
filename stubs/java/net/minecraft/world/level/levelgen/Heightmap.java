// Stand-in for Minecraft's Heightmap: per column of a chunk, the first free y above the highest block a type counts (written from the mod's calls).
package net.minecraft.world.level.levelgen;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {
    private final ChunkAccess chunk;
    private final Predicate<BlockState> opaque;
    private final int[] heights = new int[256];

    public Heightmap(ChunkAccess chunk, Types type) { this.chunk = chunk; this.opaque = type.isOpaque(); Arrays.fill(heights, chunk.getMinY()); }

    private int scanDown(int x, int fromY, int z) {
        int bx = chunk.getPos().getMinBlockX() + (x & 15), bz = chunk.getPos().getMinBlockZ() + (z & 15);
        for (int y = fromY; y >= chunk.getMinY(); y--) if (opaque.test(chunk.getBlockState(new BlockPos(bx, y, bz)))) return y + 1;
        return chunk.getMinY();
    }

    /** Takes the change of one block (x and z local or absolute) into account; true if the height changed. */
    public boolean update(int x, int y, int z, BlockState state) {
        int h = getFirstAvailable(x, z);
        if (y <= h - 2) return false;
        if (opaque.test(state)) {
            if (y < h) return false;
            setHeight(x, z, y + 1);
            return true;
        }
        if (y != h - 1) return false;
        setHeight(x, z, scanDown(x, y - 1, z));
        return true;
    }
    public int getFirstAvailable(int x, int z) { return heights[(x & 15) + (z & 15) * 16]; }
    public int getHighestTaken(int x, int z) { return getFirstAvailable(x, z) - 1; }
    public void setHeight(int x, int z, int y) { heights[(x & 15) + (z & 15) * 16] = y; }

    public enum Types {
        WORLD_SURFACE_WG(Types::notAir), OCEAN_FLOOR_WG(Types::solid);

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }
        public Predicate<BlockState> isOpaque() { return opaque; }
        private static boolean notAir(BlockState state) { return !state.isAir(); }
        /** Counts what a mob stands on: fluids do not. */
        private static boolean solid(BlockState state) { return !state.isAir() && !state.is(Blocks.WATER) && !state.is(Blocks.LAVA); }
    }
}

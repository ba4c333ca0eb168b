// Stand-in for Minecraft's ChunkAccess: a 16-wide column of block sections, block entities, biomes, heightmaps and structure starts (written from the mod's calls).
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class ChunkAccess implements BlockGetter {
    protected final ChunkPos pos;
    private final int minY, height;
    /** One array of 4096 states per 16-high section; null while the section is all air. */
    private final BlockState[][] sections;
    private final Holder<Biome>[] biomes;
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
    private final Map<Structure, StructureStart> starts = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public ChunkAccess(ChunkPos pos, int minY, int height) {
        this.pos = pos; this.minY = minY; this.height = height;
        sections = new BlockState[(height + 15) >> 4][];
        biomes = new Holder[16 * (height >> 2)];
    }

    public ChunkPos getPos() { return pos; }
    @Override public int getMinY() { return minY; }
    @Override public int getHeight() { return height; }

    private boolean inside(BlockPos p) { return p.getX() >> 4 == pos.x() && p.getZ() >> 4 == pos.z() && p.getY() >= minY && p.getY() < minY + height; }
    private static int index(BlockPos p) { return (p.getX() & 15) | (p.getZ() & 15) << 4 | (p.getY() & 15) << 8; }

    @Override public BlockState getBlockState(BlockPos p) {
        // A position in another column reads as air here; Minecraft's chunk masks x and z to the
        // low four bits, so any x and z reach a block of this chunk.
        if (!inside(p)) return Blocks.AIR.defaultBlockState();
        BlockState[] section = sections[(p.getY() - minY) >> 4];
        BlockState s = section == null ? null : section[index(p)];
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    /** Sets a block and returns the one it replaced (null when nothing changed); a changed block drops its block entity. */
    public BlockState setBlockState(BlockPos p, BlockState state, int flags) {
        // Likewise a position outside this column changes nothing and gives null here, where
        // Minecraft's chunk would mask x and z and set a local block.
        if (!inside(p)) return null;
        int s = (p.getY() - minY) >> 4;
        if (sections[s] == null) {
            if (state.isAir()) return null;
            sections[s] = new BlockState[4096];
        }
        BlockState old = getBlockState(p);
        if (old == state) return null;
        sections[s][index(p)] = state;
        if (old.getBlock() != state.getBlock()) blockEntities.remove(p);
        for (Heightmap map : heightmaps.values()) map.update(p.getX() & 15, p.getY(), p.getZ() & 15, state);
        return old;
    }

    @Override public BlockEntity getBlockEntity(BlockPos p) { return blockEntities.get(p); }
    public void setBlockEntity(BlockEntity entity) { blockEntities.put(entity.getBlockPos(), entity); }
    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) { return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t)); }

    /** Fills the biome of every 4x4x4 cell from the source. */
    public void fillBiomesFromNoise(BiomeSource source, Climate.Sampler sampler) {
        int qx = QuartPos.fromBlock(pos.getMinBlockX()), qz = QuartPos.fromBlock(pos.getMinBlockZ()), qy = QuartPos.fromBlock(minY);
        for (int i = 0; i < biomes.length; i++) biomes[i] = source.getNoiseBiome(qx + (i & 3), qy + (i >> 4), qz + (i >> 2 & 3), sampler);
    }
    /** The biome of a cell, by quart coordinates; null before biomes are filled. */
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        int y = Math.clamp(quartY - QuartPos.fromBlock(minY), 0, (height >> 2) - 1);
        return biomes[(quartX & 3) | (quartZ & 3) << 2 | y << 4];
    }

    public void setStartForStructure(Structure structure, StructureStart start) { starts.put(structure, start); }
    public Map<Structure, StructureStart> getAllStarts() { return starts; }
}

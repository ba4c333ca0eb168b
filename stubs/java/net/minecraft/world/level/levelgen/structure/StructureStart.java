// Stand-in for Minecraft's StructureStart: a structure started in a chunk (written from the mod's calls).
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.ChunkPos;

public class StructureStart {
    private final Structure structure;
    private final ChunkPos chunkPos;

    public StructureStart(Structure structure, ChunkPos chunkPos) { this.structure = structure; this.chunkPos = chunkPos; }
    @Override public String toString() { return structure + " at chunk " + chunkPos; }
}

// Stand-in for Minecraft's StructureManager: a level's access to structure starts during generation (written from the mod's calls).
package net.minecraft.world.level;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    /** Records the start on the chunk that holds it. */
    public void setStartForStructure(SectionPos section, Structure structure, StructureStart start, ChunkAccess chunk) { chunk.setStartForStructure(structure, start); }
}

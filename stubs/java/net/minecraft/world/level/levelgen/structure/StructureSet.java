// Stand-in for Minecraft's StructureSet: structures sharing one placement, here a grid of cells with one start chunk each (written from the mod's calls).
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import java.util.Random;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;

/** Each cell of spacing x spacing chunks holds one start chunk, placed at random (by seed, cell and salt) short of the last separation chunks. */
public record StructureSet(List<StructureSelectionEntry> structures, int spacing, int separation, int salt) {
    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {}

    public boolean isStartChunk(ChunkPos pos, long seed) {
        int cellX = Math.floorDiv(pos.x(), spacing), cellZ = Math.floorDiv(pos.z(), spacing);
        Random random = new Random(cellX * 341873128712L + cellZ * 132897987541L + seed + salt);
        return pos.x() == cellX * spacing + random.nextInt(spacing - separation) && pos.z() == cellZ * spacing + random.nextInt(spacing - separation);
    }
}

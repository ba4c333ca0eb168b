// Stand-in for Minecraft's LevelChunk: a chunk that belongs to a level (written from the mod's calls).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(Level level, ChunkPos pos) { super(pos, level.getMinY(), level.getHeight()); }
}

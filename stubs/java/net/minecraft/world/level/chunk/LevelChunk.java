// Stand-in for Minecraft's LevelChunk: a chunk that belongs to a level (written from the mod's calls).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk extends ChunkAccess {
    private Level level;
    private boolean full;

    public LevelChunk(Level level, ChunkPos pos) { super(pos, level.getMinY(), level.getHeight()); this.level = level; }

    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    /** True once generation has run all its steps. */
    public boolean isFull() { return full; }
    public void setFull() { full = true; }
}

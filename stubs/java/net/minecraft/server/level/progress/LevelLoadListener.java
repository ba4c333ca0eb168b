// Stand-in for Minecraft's LevelLoadListener: told about chunks loaded while a level is prepared (written from the mod's calls).
package net.minecraft.server.level.progress;

import net.minecraft.world.level.ChunkPos;

@FunctionalInterface
public interface LevelLoadListener {
    void onChunkLoaded(ChunkPos pos);
}

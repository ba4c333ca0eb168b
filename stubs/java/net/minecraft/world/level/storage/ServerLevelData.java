// Stand-in for Minecraft's ServerLevelData: the server's writable world data (written from the mod's calls).
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;

public interface ServerLevelData extends LevelData {
    void setSpawn(RespawnData spawn);
    void setGameTime(long time);
    boolean isInitialized();
    void setInitialized(boolean initialized);
    Difficulty getDifficulty();
    void setDifficulty(Difficulty difficulty);
}

// Stand-in for Minecraft's WorldGenLevel: the level as seen by the generation steps (written from the mod's calls).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface WorldGenLevel extends LevelAccessor {
    long getSeed();
    ServerLevel getLevel();
}

// Stand-in for Minecraft's PlayerSpawnFinder: finds where a player appears around a spawn point (written from the mod's calls).
package net.minecraft.server.level;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public final class PlayerSpawnFinder {
    private PlayerSpawnFinder() {}

    /** On top of the highest non-air block of the spawn column, or the spawn point itself when the column is empty. */
    public static CompletableFuture<Vec3> findSpawn(ServerLevel level, BlockPos pos) {
        level.getChunkAt(pos);
        for (int y = level.getMaxY(); y >= level.getMinY(); y--) {
            BlockPos p = new BlockPos(pos.getX(), y, pos.getZ());
            if (!level.getBlockState(p).isAir()) return CompletableFuture.completedFuture(Vec3.atBottomCenterOf(p.above()));
        }
        return CompletableFuture.completedFuture(Vec3.atBottomCenterOf(pos));
    }
}

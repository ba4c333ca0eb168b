/*
 * Skips the vanilla spawn search when it is asked for exactly the block above SkyWorlds.CORE in a
 * mode other than normal. If that spot is clear, it returns the block's bottom center directly. In
 * oneblock mode it first restores the core block if it is missing. In all other cases the vanilla
 * search runs.
 */
package dev.ralvifen.skyworlds.mixin;

import dev.ralvifen.skyworlds.SkyWorlds;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.PlayerSpawnFinder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerSpawnFinder.class)
public abstract class PlayerSpawnMixin {
    @Inject(method = "findSpawn", at = @At("HEAD"), cancellable = true)
    private static void skyworlds$exactSpawn(ServerLevel l, BlockPos pos, CallbackInfoReturnable<CompletableFuture<Vec3>> ci) {
        if (SkyWorlds.mode(l).equals("normal") ||
                !pos.equals(SkyWorlds.CORE.above())) return;

        // Forces the chunk to load so the block-state checks read real blocks.
        l.getChunkAt(pos);

        // Ocean mode only needs two air blocks and accepts the spot with no floor beneath.
        if (SkyWorlds.mode(l).equals("ocean") && l.getBlockState(pos).isAir() && l.getBlockState(pos.above()).isAir()) {
            ci.setReturnValue(CompletableFuture.completedFuture(Vec3.atBottomCenterOf(pos)));
            return;
        }

        if (SkyWorlds.mode(l).equals("oneblock") && l.getBlockState(SkyWorlds.CORE).isAir()) {
            // pos.below() is CORE, so the restore gives the floor check below a block to stand on.
            SkyWorlds.restore(l);
        }

        // Needs a non-air block under the feet and air at the feet and head. For example, a stone
        // CORE with two air blocks above returns (x + 0.5, y, z + 0.5) of pos.
        if (!l.getBlockState(pos.below()).isAir() &&
                l.getBlockState(pos).isAir() && l.getBlockState(pos.above()).isAir()) {
            ci.setReturnValue(CompletableFuture.completedFuture(Vec3.atBottomCenterOf(pos)));
        }
    }
}

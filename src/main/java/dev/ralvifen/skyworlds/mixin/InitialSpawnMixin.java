/*
 * Replaces vanilla first-spawn selection for every mode other than "normal". It builds the
 * starting setup for that mode through Starter, records the world spawn as the block above
 * SkyWorlds.CORE, and cancels the vanilla search. Normal mode returns early and vanilla runs
 * unchanged.
 */
package dev.ralvifen.skyworlds.mixin;

import dev.ralvifen.skyworlds.SkyWorlds;
import dev.ralvifen.skyworlds.Starter;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.progress.LevelLoadListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.ServerLevelData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public abstract class InitialSpawnMixin {
    @Inject(method = "setInitialSpawn", at = @At("HEAD"), cancellable = true)
    private static void skyworlds$spawn(ServerLevel l, ServerLevelData data, boolean bonus, boolean debug,
            LevelLoadListener listener, CallbackInfo ci) {
        String mode = SkyWorlds.mode(l);

        if (mode.equals("normal")) return;

        Starter.create(l, mode);

        // This position, CORE.above(), is exactly what PlayerSpawnMixin matches to skip the spawn
        // search. Yaw and pitch are 0.
        data.setSpawn(LevelData.RespawnData.of(Level.OVERWORLD, SkyWorlds.CORE.above(), 0f, 0f));
        // Cancelling stops vanilla from searching for its own spawn and overwriting the one set
        // above.
        ci.cancel();
    }
}

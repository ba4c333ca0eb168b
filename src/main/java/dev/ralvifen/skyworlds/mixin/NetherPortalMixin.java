/*
 * Rewrites the exit-portal target position, the second BlockPos argument of getExitPortal, before
 * the method body uses it. This applies only when the nether uses NetherGenerator. Trips into the
 * nether always aim at NetherGenerator.ANCHOR. An overworld player entering the nether first has
 * its source portal stored with NetherRoutes.remember. A player going back to the overworld is
 * sent to the position NetherRoutes.origin returns.
 */
package dev.ralvifen.skyworlds.mixin;

import dev.ralvifen.skyworlds.NetherGenerator;
import dev.ralvifen.skyworlds.NetherRoutes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(NetherPortalBlock.class)
public abstract class NetherPortalMixin {
    @ModifyVariable(method = "getExitPortal", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private BlockPos skyworlds$islandPortal(BlockPos original,
            ServerLevel destination,
            Entity entity,
            BlockPos sourcePortal,
            BlockPos target,
            boolean nether,
            WorldBorder border) {
        if (destination.dimension() == Level.NETHER &&
                destination.getChunkSource().getGenerator() instanceof NetherGenerator) {
            if (entity instanceof ServerPlayer player && player.level().dimension() == Level.OVERWORLD) {
                NetherRoutes.remember(player, sourcePortal);
            }

            // Loading the anchor chunk first means the block reads below see generated blocks.
            destination.getChunkAt(NetherGenerator.ANCHOR);
            // Register the anchor's portal blocks as POIs where they are missing.
            for (int x = 7; x <= 8; x++) {
                for (int y = 65; y <= 67; y++) {
                    BlockPos pos = new BlockPos(x, y, 8);
                    BlockState state = destination.getBlockState(pos);
                    // The isEmpty check keeps an already registered position from being added
                    // twice.
                    if (state.is(Blocks.NETHER_PORTAL) && destination.getPoiManager().getType(pos).isEmpty()) {
                        PoiTypes.forState(state).ifPresent(type -> {
                            destination.getPoiManager().add(pos, type);
                        });
                    }
                }
            }
            return NetherGenerator.ANCHOR;
        }

        // The player's current level is still the nether here, so its generator tells whether this
        // is a return trip from the island nether.
        if (destination.dimension() == Level.OVERWORLD && entity instanceof ServerPlayer player &&
                player.level().getChunkSource().getGenerator() instanceof NetherGenerator) {
            return NetherRoutes.origin(player);
        }

        // Every other case, including non-player entities entering the overworld, keeps the
        // vanilla target.
        return original;
    }
}

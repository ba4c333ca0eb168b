/*
 * Finds fishing rods (as judged by OceanFishing.rod) within 32 blocks of a player and, when there
 * are none, hands out a replacement rod only on a second request. request drives the flow. It
 * checks the ocean and guide-rod conditions, then calls nearby, which scans block-entity
 * containers, the player's ender chest and nearby entities. It sends the matches to the client
 * through RodOutlineNetwork and lists them in chat. With no matches and a free slot, the first
 * call records a Pending entry per player, and a repeat call within CONFIRM_TICKS in the same
 * dimension creates the rod.
 */
package dev.ralvifen.skyworlds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

public final class RodRecovery {
    public static final int RADIUS = 32;
    public static final int CONFIRM_TICKS = 600;
    private record Pending(int expires, net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension) {}
    /**
     * Keyed weakly by player, so an entry does not keep a ServerPlayer alive after the server
     * drops it.
     */
    private static final Map<ServerPlayer, Pending> pending = new WeakHashMap<>();

    /**
     * entityId is -1 for block positions and the entity id for dropped items and entity
     * containers.
     */
    public record Found(Component name, BlockPos pos, int entityId) {
        public Found(Component name, BlockPos pos) { this(name, pos, -1); }
    }

    private static boolean contains(Container container) {
        // Stops at the first slot holding a rod; an empty container yields false.
        for (int i = 0; i < container.getContainerSize(); i++) if (OceanFishing.rod(container.getItem(i))) return true;
        return false;
    }

    public static List<Found> nearby(ServerPlayer player) {
        ServerLevel level = player.level();
        ArrayList<Found> result = new ArrayList<>();
        // floorDiv keeps negative coordinates in the right chunk: x = -10 with RADIUS 32 spans blocks
        // -42..22, so chunks -3..1.
        int minX = Math.floorDiv((int)Math.floor(player.getX() - RADIUS), 16), maxX = Math.floorDiv((int)Math.floor(player.getX() + RADIUS), 16);
        int minZ = Math.floorDiv((int)Math.floor(player.getZ() - RADIUS), 16), maxZ = Math.floorDiv((int)Math.floor(player.getZ() + RADIUS), 16);
        for (int cx = minX; cx <= maxX; cx++) for (int cz = minZ; cz <= maxZ; cz++) {
            // A null chunk is skipped, so only chunks the source returns right now are searched.
            LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
            if (chunk == null) continue;
            for (Map.Entry<BlockPos, BlockEntity> entry : chunk.getBlockEntities().entrySet()) {
                BlockPos pos = entry.getKey();
                // Measures to the block centre, turning the square of chunks into a sphere of
                // radius 32 (squared distance 1024).
                if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > RADIUS*RADIUS) continue;
                // Every ender chest block in range is reported when the player's own ender chest
                // inventory holds a rod, since those blocks have no slots of their own.
                if (entry.getValue() instanceof Container container && contains(container)) result.add(new Found(level.getBlockState(pos).getBlock().getName(), pos));
                else if (entry.getValue() instanceof EnderChestBlockEntity && contains(player.getEnderChestInventory())) result.add(new Found(level.getBlockState(pos).getBlock().getName(), pos));
            }
        }
        // The bounding box narrows the query and the predicate applies the same sphere; the player
        // itself is excluded.
        for (net.minecraft.world.entity.Entity entity : level.getEntities(player, player.getBoundingBox().inflate(RADIUS), e -> e.distanceToSqr(player) <= RADIUS*RADIUS)) {
            if (entity instanceof ItemEntity item && OceanFishing.rod(item.getItem())) result.add(new Found(Component.translatable("skyworlds.fishing.ground"), entity.blockPosition(), entity.getId()));
            else if (entity instanceof Container container && contains(container)) result.add(new Found(entity.getDisplayName(), entity.blockPosition(), entity.getId()));
        }
        // Nearest first, so the eight entries listed in chat are the closest ones.
        result.sort(java.util.Comparator.comparingDouble(f -> player.distanceToSqr(f.pos().getX()+.5, f.pos().getY()+.5, f.pos().getZ()+.5)));
        return result;
    }

    /**
     * Returns 1 only when a replacement rod was given, otherwise 0.
     */
    public static int request(ServerPlayer player) {
        if (!OceanFishing.ocean(player)) {
            RodOutlineNetwork.send(player, List.of());
            pending.remove(player);
            player.sendSystemMessage(Component.translatable("skyworlds.fishing.oceanonly"));
            return 0;
        }
        OceanFishing.rememberInventory(player);
        if (!OceanFishing.guideRod(player).isEmpty()) {
            pending.remove(player);
            RodOutlineNetwork.send(player, List.of());
            player.sendSystemMessage(Component.translatable("skyworlds.fishing.alreadyhave"));
            return 0;
        }
        List<Found> found = nearby(player);
        // Sent even when empty, which replaces any outlines from an earlier call.
        RodOutlineNetwork.send(player, found);
        if (!found.isEmpty()) {
            pending.remove(player);
            player.sendSystemMessage(Component.translatable("skyworlds.fishing.found", found.size(), RADIUS));
            for (Found f : found.stream().limit(8).toList()) player.sendSystemMessage(Component.translatable("skyworlds.fishing.location", f.name(), f.pos().getX(), f.pos().getY(), f.pos().getZ()));
            // With 11 matches, eight location lines are sent, then a count of 3 more.
            if (found.size() > 8) player.sendSystemMessage(Component.translatable("skyworlds.fishing.more", found.size() - 8));
            return 0;
        }
        if (player.getInventory().getFreeSlot() < 0) {
            pending.remove(player);
            player.sendSystemMessage(Component.translatable("skyworlds.fishing.full"));
            return 0;
        }
        int tick = player.level().getServer().getTickCount();
        // Always removed, so an expired or other-dimension request starts a new window instead of
        // lingering.
        Pending previous = pending.remove(player);
        if (previous != null && tick <= previous.expires() && previous.dimension().equals(player.level().dimension())) {
            int points = OceanFishing.recorded(player);
            ItemStack replacement = OceanFishing.create();
            OceanFishing.update(replacement, points);
            if (player.fishing != null) player.fishing.discard();
            player.getInventory().placeItemBackInInventory(replacement);
            OceanFishing.remember(player, points);
            // setDirty runs only when the UUID is newly added, so repeat claims do not mark the
            // data changed.
            OceanFishing.Claims claims = player.level().getServer().getDataStorage().computeIfAbsent(OceanFishing.Claims.TYPE);
            if (claims.players.add(player.getUUID().toString())) claims.setDirty();
            player.sendSystemMessage(Component.translatable("skyworlds.fishing.restored", OceanFishing.level(points)));
            return 1;
        }
        // A first call, or one after the window lapsed, arms the confirmation: e.g. tick 1000
        // stays valid through tick 1600.
        pending.put(player, new Pending(tick + CONFIRM_TICKS, player.level().dimension()));
        player.sendSystemMessage(Component.translatable("skyworlds.fishing.confirm", CONFIRM_TICKS / 20));
        return 0;
    }
}

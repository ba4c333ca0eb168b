// Stand-in for Minecraft's PlayerList: the players on the server, joining and leaving (written from the mod's calls).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.PlayerSpawnFinder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    /**
     * Joins a player by name: one seen before on this save comes back as saved, a new one appears at the world spawn
     * (through PlayerSpawnFinder). The player enters its level and the join event fires.
     */
    public ServerPlayer join(String name) {
        ServerPlayer saved = server.savedPlayer(name);
        ServerPlayer player;
        if (saved != null) {
            ServerLevel level = server.getLevel(saved.level().dimension());
            player = new ServerPlayer(server, level == null ? server.overworld() : level, name);
            player.restoreFrom(saved);
        } else {
            LevelData.RespawnData spawn = server.getWorldData().getRespawnData();
            ServerLevel level = server.getLevel(spawn.dimension());
            if (level == null) level = server.overworld();
            player = new ServerPlayer(server, level, name);
            Vec3 pos = PlayerSpawnFinder.findSpawn(level, spawn.pos()).join();
            player.setPos(pos.x, pos.y, pos.z);
        }
        ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(player);
        players.add(player);
        player.level().addFreshEntity(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, ServerPlayNetworking.getSender(player), server);
        return player;
    }

    /** The player leaves: the disconnect event fires and the player is unloaded, kept for a later join. */
    public void remove(ServerPlayer player) {
        if (!players.contains(player)) return;
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        players.remove(player);
        server.keepPlayer(player);
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }
    public void removeAll() { for (ServerPlayer p : List.copyOf(players)) remove(p); }
}

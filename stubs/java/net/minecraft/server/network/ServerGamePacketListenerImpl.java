// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server side of a player's connection (written from the mod's calls).
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; player.connection = this; }
}

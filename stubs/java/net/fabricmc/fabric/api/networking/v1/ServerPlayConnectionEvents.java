// Stand-in for Fabric's ServerPlayConnectionEvents: a player joined or left the server (written from the mod's calls).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayConnectionEvents {
    private ServerPlayConnectionEvents() {}

    public static final Event<Join> JOIN = new Event<>(l -> (h, snd, s) -> { for (Join c : l) c.onPlayReady(h, snd, s); });
    public static final Event<Disconnect> DISCONNECT = new Event<>(l -> (h, s) -> { for (Disconnect c : l) c.onPlayDisconnect(h, s); });

    @FunctionalInterface public interface Join { void onPlayReady(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server); }
    @FunctionalInterface public interface Disconnect { void onPlayDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server); }
}

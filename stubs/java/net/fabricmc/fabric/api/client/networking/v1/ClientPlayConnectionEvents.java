// Stand-in for Fabric's ClientPlayConnectionEvents: the client left its server (written from the mod's calls).
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayConnectionEvents {
    private ClientPlayConnectionEvents() {}

    public static final Event<Disconnect> DISCONNECT = new Event<>(l -> (h, mc) -> { for (Disconnect c : l) c.onPlayDisconnect(h, mc); });

    @FunctionalInterface public interface Disconnect { void onPlayDisconnect(ClientPacketListener handler, Minecraft client); }
}

// Stand-in for Fabric's ServerLifecycleEvents: server stopped callback (written from the mod's calls).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    private ServerLifecycleEvents() {}

    public static final Event<ServerStopped> SERVER_STOPPED = new Event<>(l -> s -> { for (ServerStopped c : l) c.onServerStopped(s); });

    @FunctionalInterface public interface ServerStopped { void onServerStopped(MinecraftServer server); }
}

// Stand-in for Fabric's ServerLevelEvents: level load callback (written from the mod's calls).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class ServerLevelEvents {
    private ServerLevelEvents() {}

    public static final Event<Load> LOAD = new Event<>(l -> (s, w) -> { for (Load c : l) c.onLevelLoad(s, w); });

    @FunctionalInterface public interface Load { void onLevelLoad(MinecraftServer server, ServerLevel level); }
}

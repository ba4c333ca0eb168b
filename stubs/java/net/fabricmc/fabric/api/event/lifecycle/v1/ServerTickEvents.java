// Stand-in for Fabric's ServerTickEvents: server and level tick callbacks (written from the mod's calls).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class ServerTickEvents {
    private ServerTickEvents() {}

    public static final Event<StartTick> START_SERVER_TICK = new Event<>(l -> s -> { for (StartTick c : l) c.onStartTick(s); });
    public static final Event<EndTick> END_SERVER_TICK = new Event<>(l -> s -> { for (EndTick c : l) c.onEndTick(s); });
    public static final Event<EndLevelTick> END_LEVEL_TICK = new Event<>(l -> w -> { for (EndLevelTick c : l) c.onEndTick(w); });

    @FunctionalInterface public interface StartTick { void onStartTick(MinecraftServer server); }
    @FunctionalInterface public interface EndTick { void onEndTick(MinecraftServer server); }
    @FunctionalInterface public interface EndLevelTick { void onEndTick(ServerLevel level); }
}

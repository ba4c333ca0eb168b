// Stand-in for Fabric's ClientTickEvents: end of a client tick (written from the mod's calls).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    private ClientTickEvents() {}

    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(l -> mc -> { for (EndTick c : l) c.onEndTick(mc); });

    @FunctionalInterface public interface EndTick { void onEndTick(Minecraft client); }
}

// Stand-in for Fabric's LevelRenderEvents: a frame's hook before gizmos are collected (written from the mod's calls).
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    private LevelRenderEvents() {}

    public static final Event<BeforeGizmos> BEFORE_GIZMOS = new Event<>(l -> ctx -> { for (BeforeGizmos c : l) c.beforeGizmos(ctx); });

    @FunctionalInterface public interface BeforeGizmos { void beforeGizmos(LevelRenderContext context); }
}

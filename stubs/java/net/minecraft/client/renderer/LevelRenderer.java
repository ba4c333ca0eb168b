// Stand-in for Minecraft's LevelRenderer: draws a frame of the level, which here is the gizmos collected for it (written from the mod's calls).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.gizmos.Gizmos;

public class LevelRenderer {
    private final Minecraft minecraft;
    private List<Gizmos.Cuboid> frameGizmos = new ArrayList<>();

    public LevelRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public Gizmos.TemporaryCollection collectPerFrameRenderThreadGizmos() { return Gizmos.withCollector(frameGizmos); }

    /** Starts a frame: the gizmos of the last one are dropped, then the level render events run. */
    public void renderLevel() {
        frameGizmos = new ArrayList<>();
        if (minecraft.level != null) LevelRenderEvents.BEFORE_GIZMOS.invoker().beforeGizmos(() -> this);
    }

    /** The gizmos drawn in the last frame. */
    public List<Gizmos.Cuboid> frameGizmos() { return frameGizmos; }
}

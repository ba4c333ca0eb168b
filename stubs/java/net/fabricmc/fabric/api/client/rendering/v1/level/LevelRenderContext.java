// Stand-in for Fabric's LevelRenderContext: what a level render callback may use (written from the mod's calls).
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.minecraft.client.renderer.LevelRenderer;

@FunctionalInterface
public interface LevelRenderContext {
    LevelRenderer levelRenderer();
}

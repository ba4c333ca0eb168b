// Stand-in for Minecraft's WorldCreationContext: the worldgen registries and the dimensions chosen on the Create World screen (written from the mod's calls).
package net.minecraft.client.gui.screens.worldselection;

import java.util.function.BiFunction;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.WorldDimensions;

public record WorldCreationContext(RegistryAccess.Frozen worldgenLoadContext, WorldDimensions selectedDimensions) {
    @FunctionalInterface
    public interface DimensionsUpdater extends BiFunction<RegistryAccess.Frozen, WorldDimensions, WorldDimensions> {}

    public WorldCreationContext withDimensions(DimensionsUpdater updater) {
        return new WorldCreationContext(worldgenLoadContext, updater.apply(worldgenLoadContext, selectedDimensions));
    }
}

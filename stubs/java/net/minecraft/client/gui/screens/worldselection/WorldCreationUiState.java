// Stand-in for Minecraft's WorldCreationUiState: what the Create World screen has chosen so far (written from the mod's calls).
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public class WorldCreationUiState {
    public record WorldTypeEntry(Holder<WorldPreset> preset) {}

    private WorldCreationContext settings;
    private WorldTypeEntry worldType;
    private boolean bonusChest;

    /** Starts on the default world type, minecraft:normal. */
    public WorldCreationUiState(RegistryAccess.Frozen registries) {
        Holder<WorldPreset> normal = registries.lookupOrThrow(Registries.WORLD_PRESET)
                .getOrThrow(ResourceKey.create(Registries.WORLD_PRESET, Identifier.withDefaultNamespace("normal")));
        settings = new WorldCreationContext(registries, normal.value().createWorldDimensions());
        worldType = new WorldTypeEntry(normal);
    }

    public WorldCreationContext getSettings() { return settings; }
    public WorldTypeEntry getWorldType() { return worldType; }
    public boolean isBonusChest() { return bonusChest; }
    public void setBonusChest(boolean bonusChest) { this.bonusChest = bonusChest; }

    /** Choosing a world type replaces the dimensions with the preset's own. */
    public void setWorldType(WorldTypeEntry worldType) {
        this.worldType = worldType;
        updateDimensions((registries, dimensions) -> worldType.preset().value().createWorldDimensions());
    }

    public void updateDimensions(WorldCreationContext.DimensionsUpdater updater) { settings = settings.withDimensions(updater); }
}

/*
 * Connects the mode screens to the world-creation state. current reads back the options stored in
 * the selected overworld biome source. apply selects the world preset for a mode. For skyblock and
 * ocean, it then rebuilds the overworld generator with a SkyBiomeSource carrying the chosen
 * options. A missing registry entry makes getOrThrow throw, and both screens catch that as a
 * RuntimeException.
 */
package dev.ralvifen.skyworlds.client;

import dev.ralvifen.skyworlds.SkyBiomeSource;
import dev.ralvifen.skyworlds.SkyGenerator;
import dev.ralvifen.skyworlds.SkyWorlds;
import dev.ralvifen.skyworlds.WorldOptions;

import java.util.Optional;

import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public final class WorldSetup {
	public static WorldOptions current(WorldCreationUiState state, String mode) {
		ChunkGenerator generator = state.getSettings().selectedDimensions().overworld();
		// Stored options are returned only when the overworld is already a SkyBiomeSource for the
		// same mode. Switching from skyblock to ocean therefore starts from WorldOptions.DEFAULT.
		return generator.getBiomeSource() instanceof SkyBiomeSource source
			&& source.mode.equals(mode) ? source.options : WorldOptions.DEFAULT;
	}

	public static void apply(WorldCreationUiState state, String mode, WorldOptions options) {
		RegistryAccess.Frozen registries = state.getSettings().worldgenLoadContext();
		ResourceKey<WorldPreset> key = ResourceKey.create(
			Registries.WORLD_PRESET,
			Identifier.parse(mode.equals("normal") ? "minecraft:normal" : "sp_skyworlds:" + mode));
		Holder.Reference<WorldPreset> preset = registries
			.lookupOrThrow(Registries.WORLD_PRESET)
			.getOrThrow(key);
		// The preset is selected first, so the dimension update below works on that preset's
		// dimensions.
		state.setWorldType(new WorldCreationUiState.WorldTypeEntry(preset));
		if (mode.equals("skyblock") || mode.equals("ocean")) {
			state.updateDimensions((lookup, dimensions) -> {
				SkyBiomeSource source = SkyBiomeSource.create(lookup, mode, options);
				// A natural ocean floor swaps in a vanilla noise generator that uses the mod's
				// "ocean" noise settings together with the sky biome source.
				if (mode.equals("ocean") && options.naturalOcean()) {
					Holder.Reference<NoiseGeneratorSettings> settings = lookup
						.lookupOrThrow(Registries.NOISE_SETTINGS)
						.getOrThrow(ResourceKey.create(Registries.NOISE_SETTINGS, SkyWorlds.id("ocean")));
					return dimensions.replaceOverworldGenerator(lookup,
						new NoiseBasedChunkGenerator(source, settings));
				}
				// The cast requires the selected preset's overworld to be a SkyGenerator. Its
				// settings are kept, and only the mode and biome source are replaced.
				SkyGenerator original = (SkyGenerator) dimensions.overworld();
				return dimensions.replaceOverworldGenerator(lookup, new SkyGenerator(
					original.settings(), mode, Optional.of(source)));
			});
		}
		// The bonus chest is switched off for every mode except normal.
		if (!mode.equals("normal")) {
			state.setBonusChest(false);
		}
	}
}

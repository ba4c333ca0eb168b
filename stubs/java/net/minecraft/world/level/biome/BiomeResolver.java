// Stand-in for Minecraft's BiomeResolver: gives the biome at a quart position (written from the mod's calls).
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public interface BiomeResolver {
    Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler);
}

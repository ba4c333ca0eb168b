// Stand-in for Minecraft's Structure: a kind of structure and the biomes it may start in (written from the mod's calls).
package net.minecraft.world.level.levelgen.structure;

import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

public class Structure {
    private final Identifier id;
    private final Set<Identifier> biomes;

    /** No biomes means every biome. */
    public Structure(Identifier id, Set<Identifier> biomes) { this.id = id; this.biomes = Set.copyOf(biomes); }
    public boolean allows(Holder<Biome> biome) { return biomes.isEmpty() || biomes.stream().anyMatch(biome::is); }
    @Override public String toString() { return id.toString(); }
}

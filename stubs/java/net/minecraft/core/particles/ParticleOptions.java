// Stand-in for Minecraft's ParticleOptions: what a particle effect is (written from the mod's calls).
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public interface ParticleOptions {
    /** The particle type's id, e.g. minecraft:end_rod. */
    Identifier id();
}

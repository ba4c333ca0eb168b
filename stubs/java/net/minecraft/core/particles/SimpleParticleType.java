// Stand-in for Minecraft's SimpleParticleType: a particle effect without options (written from the mod's calls).
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public record SimpleParticleType(Identifier id) implements ParticleOptions {
    @Override public String toString() { return id.toString(); }
}

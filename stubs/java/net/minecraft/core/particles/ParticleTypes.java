// Stand-in for Minecraft's ParticleTypes: the particle effects the mod sends (written from the mod's calls).
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType END_ROD = new SimpleParticleType(Identifier.withDefaultNamespace("end_rod"));
    private ParticleTypes() {}
}

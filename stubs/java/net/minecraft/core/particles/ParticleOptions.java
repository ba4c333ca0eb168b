// Stand-in for Minecraft's ParticleOptions: what a particle effect is (written from the mod's calls).
package net.minecraft.core.particles;

public interface ParticleOptions {}

// Stand-in for Minecraft's EntitySpawnReason: why an entity is being created (written from the mod's calls).
package net.minecraft.world.entity;

public enum EntitySpawnReason { STRUCTURE }

// Stand-in for Minecraft's permission type: a named right that needs an operator level (written from the mod's calls).
package net.minecraft.server.permissions;

public record Permission(String name, int level) {}

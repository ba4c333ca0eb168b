// Stand-in for Minecraft's Unit: a value-less marker, e.g. for the unbreakable item flag (written from the mod's calls).
package net.minecraft.util;

public enum Unit { INSTANCE }

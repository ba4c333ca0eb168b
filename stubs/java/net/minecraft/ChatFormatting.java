// Stand-in for Minecraft's ChatFormatting: the named text colours (written from the mod's calls).
package net.minecraft;

public enum ChatFormatting {
    DARK_PURPLE, GOLD, GREEN, AQUA, LIGHT_PURPLE, WHITE
}

// Stand-in for Minecraft's Difficulty: the world difficulty levels (written from the mod's calls).
package net.minecraft.world;

import java.util.Locale;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public String getKey() { return name().toLowerCase(Locale.ROOT); }
    /** The level named e.g. "peaceful", or null. */
    public static Difficulty byName(String name) {
        for (Difficulty d : values()) if (d.getKey().equals(name)) return d;
        return null;
    }
}

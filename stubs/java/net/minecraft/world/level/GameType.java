// Stand-in for Minecraft's GameType: a player's game mode (written from the mod's calls).
package net.minecraft.world.level;

import java.util.Locale;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
    public String getName() { return name().toLowerCase(Locale.ROOT); }
    public static GameType byName(String name) {
        for (GameType t : values()) if (t.getName().equals(name)) return t;
        return null;
    }
}

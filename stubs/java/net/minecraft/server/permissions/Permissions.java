// Stand-in for Minecraft's Permissions: the permissions the mod checks (written from the mod's calls).
package net.minecraft.server.permissions;

public final class Permissions {
    private Permissions() {}
    /** Game-master commands (gamemode, give, ...): operator level 2. */
    public static final Permission COMMANDS_GAMEMASTER = new Permission("commands.gamemaster", 2);
}

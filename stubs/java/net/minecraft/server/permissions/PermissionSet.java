// Stand-in for Minecraft's PermissionSet: what a player may do, from their operator level (written from the mod's calls).
package net.minecraft.server.permissions;

/** {@code level}: 0 for a player who is not an operator, up to 4 for the owner with cheats on. */
public record PermissionSet(int level) {
    public static final PermissionSet NONE = new PermissionSet(0);
    public static final PermissionSet OWNER = new PermissionSet(4);
    public boolean hasPermission(Permission permission) { return level >= permission.level(); }
}

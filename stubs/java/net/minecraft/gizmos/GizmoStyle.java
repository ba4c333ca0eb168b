// Stand-in for Minecraft's GizmoStyle: how a debug shape is drawn (written from the mod's calls).
package net.minecraft.gizmos;

public record GizmoStyle(int strokeColor, float strokeWidth) {
    public static GizmoStyle stroke(int color, float width) { return new GizmoStyle(color, width); }
}

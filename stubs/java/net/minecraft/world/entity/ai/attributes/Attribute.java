// Stand-in for Minecraft's Attribute: a named numeric property of living entities with its bounds (written from the mod's calls).
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String descriptionId, double defaultValue, double min, double max) {
    public double sanitizeValue(double value) { return Double.isNaN(value) ? min : Math.clamp(value, min, max); }
}

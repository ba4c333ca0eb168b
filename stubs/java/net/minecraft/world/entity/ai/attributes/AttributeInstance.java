// Stand-in for Minecraft's AttributeInstance: one attribute's base value on an entity (written from the mod's calls).
package net.minecraft.world.entity.ai.attributes;

public final class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    public AttributeInstance(Attribute attribute, double baseValue) { this.attribute = attribute; setBaseValue(baseValue); }
    public void setBaseValue(double value) { baseValue = attribute.sanitizeValue(value); }
    public double getValue() { return baseValue; }
}

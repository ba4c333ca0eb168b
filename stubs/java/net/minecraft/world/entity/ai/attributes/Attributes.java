// Stand-in for Minecraft's Attributes: the attribute constants the game uses (written from the mod's calls).
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("attribute.name.max_health", 20, 1, 1024);
    public static final Attribute LUCK = new Attribute("attribute.name.luck", 0, -1024, 1024);
    private Attributes() {}
}

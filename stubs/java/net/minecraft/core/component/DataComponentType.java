// Stand-in for Minecraft's DataComponentType: the key of one kind of item data, e.g. a custom name (written from the mod's calls).
package net.minecraft.core.component;

import net.minecraft.resources.Identifier;

public final class DataComponentType<T> {
    private final Identifier id;
    public DataComponentType(Identifier id) { this.id = id; }
    @Override public String toString() { return id.toString(); }
}

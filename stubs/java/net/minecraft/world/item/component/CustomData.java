// Stand-in for Minecraft's CustomData: an item's free-form data, an immutable wrapper of a CompoundTag (written from the mod's calls).
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }
    /** Keeps its own copy, so later changes to the tag do not reach the item. */
    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }
    /** A copy that the caller may change. */
    public CompoundTag copyTag() { return tag.copy(); }

    @Override public boolean equals(Object o) { return o instanceof CustomData d && d.tag.equals(tag); }
    @Override public int hashCode() { return tag.hashCode(); }
    @Override public String toString() { return tag.toString(); }
}

// Stand-in for Minecraft's Property: a named block state property and its possible values (written from the mod's calls).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected Property(String name, Class<T> type, List<T> values) { this.name = name; this.type = type; this.values = List.copyOf(values); }

    public String getName() { return name; }
    public Class<T> getValueClass() { return type; }
    public List<T> getPossibleValues() { return values; }
    /** The value as written in a block state, e.g. "x" or "3". */
    public String getName(T value) { return value.toString(); }
    @Override public String toString() { return name + values; }
}

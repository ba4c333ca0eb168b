// Stand-in for Minecraft's EnumProperty: a block state property over some constants of an enum (written from the mod's calls).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;

public final class EnumProperty<E extends Enum<E>> extends Property<E> {
    private EnumProperty(String name, Class<E> type, List<E> values) { super(name, type, values); }
    @SafeVarargs
    public static <E extends Enum<E>> EnumProperty<E> create(String name, Class<E> type, E... values) {
        return new EnumProperty<>(name, type, List.of(values.length == 0 ? type.getEnumConstants() : values));
    }
    @Override public String getName(E value) { return value.name().toLowerCase(Locale.ROOT); }
}

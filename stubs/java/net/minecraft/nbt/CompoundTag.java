// Stand-in for Minecraft's CompoundTag: a string-keyed map of small values, as stored in item custom data (written from the mod's calls).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag {
    // Values are Byte (booleans are bytes) or Integer.
    private final Map<String, Object> values = new LinkedHashMap<>();

    public CompoundTag() {}

    public void putBoolean(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void putInt(String key, int value) { values.put(key, value); }

    public boolean getBooleanOr(String key, boolean fallback) { return values.get(key) instanceof Number n ? n.byteValue() != 0 : fallback; }
    public int getIntOr(String key, int fallback) { return values.get(key) instanceof Number n ? n.intValue() : fallback; }

    public CompoundTag copy() { CompoundTag t = new CompoundTag(); t.values.putAll(values); return t; }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    /** SNBT-like text, e.g. {sp_ocean_rod:1b,sp_ocean_catches:5}. */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        values.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':')
                .append(v instanceof Byte ? v + "b" : v));
        return b.append('}').toString();
    }
}

// Stand-in for Minecraft's Registry: a map from ids to values, each with its holder (written from the mod's calls).
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends HolderLookup.RegistryLookup<T>, Iterable<T> {
    @Override ResourceKey<? extends Registry<T>> key();
    /** Adds an entry; a second entry under the same id is refused. */
    Holder.Reference<T> add(ResourceKey<T> key, T value);
    Optional<Holder.Reference<T>> get(Identifier id);
    /** The value under the id, or null. */
    default T getValue(Identifier id) { return get(id).map(Holder::value).orElse(null); }
    Optional<Holder.Reference<T>> getHolder(T value);
    /** The id of a registered value, or null. */
    default Identifier getKey(T value) { return getHolder(value).map(h -> h.key().identifier()).orElse(null); }
    default boolean containsKey(Identifier id) { return get(id).isPresent(); }
    Set<Identifier> keySet();
    default Stream<T> stream() { return listElements().map(Holder::value); }

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.add(key, value);
        return value;
    }
}

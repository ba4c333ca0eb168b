// Stand-in for Minecraft's MappedRegistry: the registry implementation, an insertion-ordered id map (written from the mod's calls).
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * This stub has no freeze step, so add is accepted at any time, whereas Minecraft's registry
 * throws on registration once frozen.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private Runnable bootstrap;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this(key, null); }
    /** bootstrap runs once, before the first read, to fill the registry (e.g. by loading the class that registers into it). */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Runnable bootstrap) { this.key = key; this.bootstrap = bootstrap; }

    /**
     * Lazy filling on the first read exists only in this stub; Minecraft fills its registries
     * during game bootstrap. The field is cleared before running, so a read made while filling
     * does not start it again.
     */
    private void ready() {
        Runnable run = bootstrap;
        if (run != null) { bootstrap = null; run.run(); }
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public Holder.Reference<T> add(ResourceKey<T> entry, T value) {
        if (byId.containsKey(entry.identifier())) throw new IllegalStateException("Duplicate registration of " + entry.identifier() + " in " + key.identifier());
        Holder.Reference<T> holder = new Holder.Reference<>(entry, value);
        byId.put(entry.identifier(), holder);
        byValue.putIfAbsent(value, holder);
        return holder;
    }
    @Override public Optional<Holder.Reference<T>> get(Identifier id) { ready(); return Optional.ofNullable(byId.get(id)); }
    @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> entry) { return get(entry.identifier()); }
    @Override public Optional<Holder.Reference<T>> getHolder(T value) { ready(); return Optional.ofNullable(byValue.get(value)); }
    @Override public Set<Identifier> keySet() { ready(); return Collections.unmodifiableSet(byId.keySet()); }
    @Override public Stream<Holder.Reference<T>> listElements() { ready(); return byId.values().stream(); }
    @Override public Iterator<T> iterator() { return stream().iterator(); }
    @Override public String toString() { return "Registry[" + key.identifier() + "]"; }
}

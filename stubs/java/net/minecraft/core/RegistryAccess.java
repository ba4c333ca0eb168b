// Stand-in for Minecraft's RegistryAccess: the set of registries a world sees, static and data-driven (written from the mod's calls).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.biome.Biome;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key);
    Stream<Registry<?>> registries();

    @Override default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.identifier()));
    }
    /** This access plus the given registries (a registry under a key already present replaces it). */
    default Frozen with(Registry<?>... more) {
        List<Registry<?>> all = new ArrayList<>(registries().toList());
        all.addAll(List.of(more));
        return of(all);
    }

    interface Frozen extends RegistryAccess {}

    static Frozen of(Collection<? extends Registry<?>> registries) { return new ImmutableRegistryAccess(registries); }

    /**
     * The game's registries: the static ones of BuiltInRegistries plus the data-driven biomes and enchantments,
     * built once from their names. Worlds add their own data registries (world presets, noise settings) with with().
     */
    static Frozen builtin() { return Builtin.ACCESS; }

    final class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<?>, Registry<?>> byKey = new LinkedHashMap<>();
        public ImmutableRegistryAccess(Collection<? extends Registry<?>> registries) { for (Registry<?> r : registries) byKey.put(r.key(), r); }
        @SuppressWarnings("unchecked")
        @Override public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) { return Optional.ofNullable((Registry<E>) byKey.get(key)); }
        @Override public Stream<Registry<?>> registries() { return byKey.values().stream(); }
    }

    final class Builtin {
        private static final Frozen ACCESS = build();
        private Builtin() {}
        private static Frozen build() {
            MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
            Biome.bootstrap(biomes);
            MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
            Enchantments.bootstrap(enchantments);
            return of(List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE,
                    BuiltInRegistries.CHUNK_GENERATOR, BuiltInRegistries.BIOME_SOURCE, biomes, enchantments));
        }
    }
}

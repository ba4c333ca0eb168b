// Stand-in for Minecraft's WorldDimensions: the dimensions a world is created with, by key (written from the mod's calls).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;

public record WorldDimensions(Map<ResourceKey<LevelStem>, LevelStem> dimensions) {
    /** {"minecraft:overworld": {"type": ..., "generator": ...}, ...} */
    public static final Codec<Map<ResourceKey<LevelStem>, LevelStem>> MAP_CODEC = Codec.unboundedMap(
            Identifier.CODEC.xmap(id -> ResourceKey.create(Registries.LEVEL_STEM, id), ResourceKey::identifier), LevelStem.CODEC);

    public WorldDimensions(Map<ResourceKey<LevelStem>, LevelStem> dimensions) { this.dimensions = Collections.unmodifiableMap(new LinkedHashMap<>(dimensions)); }
    public Optional<LevelStem> get(ResourceKey<LevelStem> key) { return Optional.ofNullable(dimensions.get(key)); }
    public ChunkGenerator overworld() {
        return get(LevelStem.OVERWORLD).orElseThrow(() -> new IllegalStateException("No overworld in the world's dimensions")).generator();
    }
    /** The same dimensions with the overworld's generator replaced. */
    public WorldDimensions replaceOverworldGenerator(HolderLookup.Provider registries, ChunkGenerator generator) {
        // Ignores the registries argument and falls back to the stub's own overworld type, whereas
        // Minecraft looks that type up in the given registries.
        Map<ResourceKey<LevelStem>, LevelStem> copy = new LinkedHashMap<>(dimensions);
        copy.put(LevelStem.OVERWORLD, new LevelStem(get(LevelStem.OVERWORLD).map(LevelStem::type).orElse(DimensionType.OVERWORLD), generator));
        return new WorldDimensions(copy);
    }
}

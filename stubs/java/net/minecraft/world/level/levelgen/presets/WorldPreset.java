// Stand-in for Minecraft's WorldPreset: a world type, the dimensions a new world of that type gets (written from the mod's calls).
package net.minecraft.world.level.levelgen.presets;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;

/**
 * Decodes presets from JSON read straight off the class path through load and readData, unlike the
 * game, where presets come from the world preset registry built from data packs.
 */
public class WorldPreset {
    /** {"dimensions": {"minecraft:overworld": {"type": "minecraft:overworld", "generator": {"type": ..., ...}}, ...}} */
    public static final Codec<WorldPreset> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            WorldDimensions.MAP_CODEC.fieldOf("dimensions").forGetter(p -> p.dimensions)).apply(i, WorldPreset::new));
    private final Map<ResourceKey<LevelStem>, LevelStem> dimensions;

    public WorldPreset(Map<ResourceKey<LevelStem>, LevelStem> dimensions) { this.dimensions = Collections.unmodifiableMap(new LinkedHashMap<>(dimensions)); }
    public WorldDimensions createWorldDimensions() { return new WorldDimensions(dimensions); }

    /** Reads data/<ns>/worldgen/world_preset/<path>.json from the class path. */
    public static DataResult<WorldPreset> load(Identifier id) { return readData(DIRECT_CODEC, "world_preset", id); }

    /** Reads data/<ns>/worldgen/<folder>/<path>.json from the context class loader's resources and decodes it. */
    public static <T> DataResult<T> readData(Codec<T> codec, String folder, Identifier id) {
        String path = "data/" + id.getNamespace() + "/worldgen/" + folder + "/" + id.getPath() + ".json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) return DataResult.error(() -> "Missing " + path);
            return codec.parse(JsonOps.INSTANCE, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).mapError(e -> path + ": " + e);
        } catch (Exception e) {
            return DataResult.error(() -> path + ": " + e.getMessage());
        }
    }
}

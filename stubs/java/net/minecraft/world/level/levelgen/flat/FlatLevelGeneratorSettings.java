// Stand-in for Minecraft's FlatLevelGeneratorSettings: a flat world's layers from the bottom up, its biome and the structure sets it allows (written from the mod's calls).
package net.minecraft.world.level.levelgen.flat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BuiltinStructureSets;

public class FlatLevelGeneratorSettings {
    public static final Codec<FlatLevelGeneratorSettings> CODEC = RecordCodecBuilder.<FlatLevelGeneratorSettings>create(i -> i.group(
            FlatLayerInfo.CODEC.listOf().optionalFieldOf("layers", List.of()).forGetter(FlatLevelGeneratorSettings::getLayersInfo),
            Biome.CODEC.fieldOf("biome").forGetter(FlatLevelGeneratorSettings::getBiome),
            Identifier.CODEC.validate(id -> BuiltinStructureSets.ALL.containsKey(id) ? DataResult.success(id) : DataResult.error(() -> "Unknown structure set: " + id))
                    .listOf().optionalFieldOf("structure_overrides", List.of()).forGetter(FlatLevelGeneratorSettings::structureOverrides)
    ).apply(i, FlatLevelGeneratorSettings::new)).validate(s -> s.layers.size() <= 4064 ? DataResult.success(s) : DataResult.error(() -> "Flat layers are too high"));
    private final List<FlatLayerInfo> layersInfo;
    private final Holder<Biome> biome;
    private final List<Identifier> structureOverrides;
    private final List<BlockState> layers = new ArrayList<>();

    public FlatLevelGeneratorSettings(List<FlatLayerInfo> layersInfo, Holder<Biome> biome, List<Identifier> structureOverrides) {
        this.layersInfo = List.copyOf(layersInfo);
        this.biome = biome;
        this.structureOverrides = List.copyOf(structureOverrides);
        for (FlatLayerInfo layer : layersInfo) layers.addAll(Collections.nCopies(layer.height(), layer.block().defaultBlockState()));
    }
    public List<FlatLayerInfo> getLayersInfo() { return layersInfo; }
    /** One state per y, from the bottom of the level up. */
    public List<BlockState> getLayers() { return Collections.unmodifiableList(layers); }
    public Holder<Biome> getBiome() { return biome; }
    public List<Identifier> structureOverrides() { return structureOverrides; }
}

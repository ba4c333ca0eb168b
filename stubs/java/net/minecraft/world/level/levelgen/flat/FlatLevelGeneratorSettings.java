// Stand-in for Minecraft's FlatLevelGeneratorSettings: a flat world's layers from the bottom up and its biome (written from the mod's calls).
package net.minecraft.world.level.levelgen.flat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class FlatLevelGeneratorSettings {
    /**
     * Reads only layers and biome, whereas Minecraft's flat settings also carry structure
     * overrides, features and lakes.
     */
    public static final Codec<FlatLevelGeneratorSettings> CODEC = RecordCodecBuilder.<FlatLevelGeneratorSettings>create(i -> i.group(
            FlatLayerInfo.CODEC.listOf().optionalFieldOf("layers", List.of()).forGetter(FlatLevelGeneratorSettings::getLayersInfo),
            Biome.CODEC.fieldOf("biome").forGetter(FlatLevelGeneratorSettings::getBiome)
    ).apply(i, FlatLevelGeneratorSettings::new)).validate(s -> s.layers.size() <= 4064 ? DataResult.success(s) : DataResult.error(() -> "Flat layers are too high"));
    private final List<FlatLayerInfo> layersInfo;
    private final Holder<Biome> biome;
    private final List<BlockState> layers = new ArrayList<>();

    public FlatLevelGeneratorSettings(List<FlatLayerInfo> layersInfo, Holder<Biome> biome) {
        this.layersInfo = List.copyOf(layersInfo);
        this.biome = biome;
        for (FlatLayerInfo layer : layersInfo) layers.addAll(Collections.nCopies(layer.height(), layer.block().defaultBlockState()));
    }
    public List<FlatLayerInfo> getLayersInfo() { return layersInfo; }
    /** One state per y, from the bottom of the level up. */
    public List<BlockState> getLayers() { return Collections.unmodifiableList(layers); }
    public Holder<Biome> getBiome() { return biome; }
}

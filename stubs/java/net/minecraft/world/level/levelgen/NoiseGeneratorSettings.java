// Stand-in for Minecraft's NoiseGeneratorSettings: the height span, sea level, blocks and terrain shape of a noise world (written from the mod's calls).
package net.minecraft.world.level.levelgen;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

/** The terrain's top solid block lies at baseHeight, give or take variation; surfaceBlock tops it, subsurfaceBlock fills the three below. */
public record NoiseGeneratorSettings(int seaLevel, int minY, int height, BlockState defaultBlock, BlockState defaultFluid,
        BlockState surfaceBlock, BlockState subsurfaceBlock, int baseHeight, int variation) {
    /**
     * Takes a bare block id and uses its default state, whereas Minecraft reads a block state
     * object with a Name and optional Properties.
     */
    private static final Codec<BlockState> STATE = FlatLayerInfo.BLOCK_CODEC.xmap(Block::defaultBlockState, BlockState::getBlock);
    /**
     * Minecraft's format also requires a noise section, a noise router and a surface rule, and it
     * has no surface_block, subsurface_block, base_height or variation fields.
     */
    public static final Codec<NoiseGeneratorSettings> DIRECT_CODEC = RecordCodecBuilder.<NoiseGeneratorSettings>create(i -> i.group(
            Codec.INT.fieldOf("sea_level").forGetter(NoiseGeneratorSettings::seaLevel),
            Codec.INT.optionalFieldOf("min_y", -64).forGetter(NoiseGeneratorSettings::minY),
            Codec.intRange(16, 4064).optionalFieldOf("height", 384).forGetter(NoiseGeneratorSettings::height),
            STATE.fieldOf("default_block").forGetter(NoiseGeneratorSettings::defaultBlock),
            STATE.fieldOf("default_fluid").forGetter(NoiseGeneratorSettings::defaultFluid),
            STATE.optionalFieldOf("surface_block").forGetter(s -> Optional.of(s.surfaceBlock)),
            STATE.optionalFieldOf("subsurface_block").forGetter(s -> Optional.of(s.subsurfaceBlock)),
            Codec.INT.optionalFieldOf("base_height").forGetter(s -> Optional.of(s.baseHeight)),
            Codec.intRange(0, 256).optionalFieldOf("variation", 8).forGetter(NoiseGeneratorSettings::variation)
    ).apply(i, (sea, minY, height, block, fluid, surface, subsurface, base, variation) -> new NoiseGeneratorSettings(sea, minY, height, block, fluid,
            surface.orElse(block), subsurface.orElse(block), base.orElse(sea - 24), variation)))
            .validate(s -> s.baseHeight - s.variation > s.minY && s.baseHeight + s.variation < s.minY + s.height
                    ? DataResult.success(s) : DataResult.error(() -> "Noise terrain outside of its height span"));
    /** Either the id of a data file (data/<ns>/worldgen/noise_settings/<path>.json), held under that id and written back as it, or the settings themselves. */
    public static final Codec<Holder<NoiseGeneratorSettings>> CODEC = Codec.either(Identifier.CODEC, DIRECT_CODEC).comapFlatMap(
            e -> e.map(id -> load(id).map(s -> new Holder.Reference<>(ResourceKey.create(Registries.NOISE_SETTINGS, id), s)), s -> DataResult.success(Holder.direct(s))),
            h -> h.unwrapKey().map(k -> Either.<Identifier, NoiseGeneratorSettings>left(k.identifier())).orElseGet(() -> Either.right(h.value())));

    public static DataResult<NoiseGeneratorSettings> load(Identifier id) { return WorldPreset.readData(DIRECT_CODEC, "noise_settings", id); }
}

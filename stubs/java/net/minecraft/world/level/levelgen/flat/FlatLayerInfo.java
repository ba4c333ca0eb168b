// Stand-in for Minecraft's FlatLayerInfo: one layer of a flat world, a block repeated for some height (written from the mod's calls).
package net.minecraft.world.level.levelgen.flat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public record FlatLayerInfo(int height, Block block) {
    /** A block by its registry id, e.g. "minecraft:stone". */
    public static final Codec<Block> BLOCK_CODEC = Identifier.CODEC.comapFlatMap(id -> BuiltInRegistries.BLOCK.containsKey(id)
            ? DataResult.success(BuiltInRegistries.BLOCK.getValue(id)) : DataResult.error(() -> "Unknown block: " + id), BuiltInRegistries.BLOCK::getKey);
    public static final Codec<FlatLayerInfo> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.intRange(0, 4064).fieldOf("height").forGetter(FlatLayerInfo::height),
            BLOCK_CODEC.fieldOf("block").forGetter(FlatLayerInfo::block)).apply(i, FlatLayerInfo::new));
}

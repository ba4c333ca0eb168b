/*
 * Record of three world-creation flags with a codec. Each field is optional and defaults to false,
 * so an empty object decodes to the same values as DEFAULT.
 */
package dev.ralvifen.skyworlds;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record WorldOptions(boolean islands, boolean structures, boolean naturalOcean) {
    public static final WorldOptions DEFAULT = new WorldOptions(false, false, false);
    public static final Codec<WorldOptions> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.optionalFieldOf("islands", false).forGetter(WorldOptions::islands),
            Codec.BOOL.optionalFieldOf("structures", false).forGetter(WorldOptions::structures),
            Codec.BOOL.optionalFieldOf("natural_ocean", false).forGetter(WorldOptions::naturalOcean)
    ).apply(i, WorldOptions::new));
}

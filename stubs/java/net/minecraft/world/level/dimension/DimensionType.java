// Stand-in for Minecraft's DimensionType: the height span and nature of a dimension, named in data by its id (written from the mod's calls).
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public record DimensionType(int minY, int height, boolean hasCeiling, boolean ultraWarm) {
    public static final DimensionType OVERWORLD = new DimensionType(-64, 384, false, false);
    public static final DimensionType NETHER = new DimensionType(0, 256, true, true);
    public static final DimensionType END = new DimensionType(0, 256, false, false);
    /** The built-in types by id: minecraft:overworld, minecraft:the_nether, minecraft:the_end. */
    public static final Map<Identifier, DimensionType> BUILTIN = new LinkedHashMap<>();
    static { BUILTIN.put(Identifier.withDefaultNamespace("overworld"), OVERWORLD); BUILTIN.put(Identifier.withDefaultNamespace("the_nether"), NETHER); BUILTIN.put(Identifier.withDefaultNamespace("the_end"), END); }
    public static final Codec<DimensionType> CODEC = Identifier.CODEC.comapFlatMap(id -> BUILTIN.containsKey(id) ? DataResult.success(BUILTIN.get(id))
            : DataResult.error(() -> "Unknown dimension type: " + id), type -> BUILTIN.entrySet().stream().filter(e -> e.getValue() == type).findFirst().orElseThrow().getKey());
}

// Stand-in for Minecraft's BuiltinStructureSets: the game's overworld structure sets that the stand-in places (written from the mod's calls).
package net.minecraft.world.level.levelgen.structure;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.structures.StrongholdStructure;

/**
 * Unlike the game, where BuiltinStructureSets holds only keys and strongholds are placed in
 * concentric rings around the origin, this stub builds five sets outright and places strongholds
 * on the same random grid as the other sets.
 */
public final class BuiltinStructureSets {
    /** By set id, e.g. minecraft:villages; the order in which a chunk tries them. */
    public static final Map<Identifier, StructureSet> ALL = new LinkedHashMap<>();
    static {
        set("villages", 34, 8, 10387312, entry("village_plains", "plains", "meadow"), entry("village_desert", "desert"),
                entry("village_savanna", "savanna"), entry("village_snowy", "snowy_plains"), entry("village_taiga", "taiga"));
        set("ocean_ruins", 20, 8, 14357621, entry("ocean_ruin_cold", "ocean", "deep_ocean", "cold_ocean", "deep_cold_ocean", "frozen_ocean",
                "deep_frozen_ocean"), entry("ocean_ruin_warm", "warm_ocean", "lukewarm_ocean", "deep_lukewarm_ocean"));
        set("shipwrecks", 24, 4, 165745295, entry("shipwreck", "ocean", "deep_ocean", "warm_ocean", "lukewarm_ocean", "deep_lukewarm_ocean",
                "cold_ocean", "deep_cold_ocean", "frozen_ocean", "deep_frozen_ocean", "beach", "snowy_beach"));
        set("ocean_monuments", 32, 5, 10387313, entry("monument", "deep_ocean", "deep_lukewarm_ocean", "deep_cold_ocean", "deep_frozen_ocean"));
        set("strongholds", 64, 16, 0, new StructureSet.StructureSelectionEntry(Holder.direct(new StrongholdStructure()), 1));
    }

    private BuiltinStructureSets() {}
    private static StructureSet.StructureSelectionEntry entry(String name, String... biomes) {
        return new StructureSet.StructureSelectionEntry(Holder.direct(new Structure(Identifier.withDefaultNamespace(name),
                Arrays.stream(biomes).map(Identifier::withDefaultNamespace).collect(Collectors.toSet()))), 1);
    }
    private static void set(String name, int spacing, int separation, int salt, StructureSet.StructureSelectionEntry... entries) {
        ALL.put(Identifier.withDefaultNamespace(name), new StructureSet(List.of(entries), spacing, separation, salt));
    }
}

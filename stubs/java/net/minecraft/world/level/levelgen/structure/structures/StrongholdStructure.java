// Stand-in for Minecraft's StrongholdStructure: the stronghold, which may start in any biome (written from the mod's calls).
package net.minecraft.world.level.levelgen.structure.structures;

import java.util.Set;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.Structure;

public class StrongholdStructure extends Structure {
    public StrongholdStructure() { super(Identifier.withDefaultNamespace("stronghold"), Set.of()); }
}

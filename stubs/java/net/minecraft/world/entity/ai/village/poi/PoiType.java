// Stand-in for Minecraft's PoiType: a kind of point of interest and the block states that are one (written from the mod's calls).
package net.minecraft.world.entity.ai.village.poi;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public record PoiType(String name, Predicate<BlockState> matchingStates) {
    public boolean is(BlockState state) { return matchingStates.test(state); }
}

// Stand-in for Minecraft's BlockStateProperties: the shared block state properties (written from the mod's calls).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    /** Leaves: steps to the nearest log, 1..7 (7 = too far, the leaves decay). */
    public static final IntegerProperty DISTANCE = IntegerProperty.create("distance", 1, 7);
    public static final EnumProperty<Direction.Axis> HORIZONTAL_AXIS = EnumProperty.create("axis", Direction.Axis.class, Direction.Axis.X, Direction.Axis.Z);
    private BlockStateProperties() {}
}

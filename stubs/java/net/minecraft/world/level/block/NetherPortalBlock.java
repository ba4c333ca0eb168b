// Stand-in for Minecraft's NetherPortalBlock: the portal block and the search for (or building of) the exit portal (written from the mod's calls).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class NetherPortalBlock extends Block {
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    private static final VoxelShape X_SHAPE = Shapes.box(0, 0, 6, 16, 16, 10), Z_SHAPE = Shapes.box(6, 0, 0, 10, 16, 16);

    public NetherPortalBlock(Properties properties) { super(properties); }

    @Override public VoxelShape getShape(BlockState state) { return state.getValue(AXIS) == Direction.Axis.X ? X_SHAPE : Z_SHAPE; }

    /**
     * Where an entity going through a portal arrives in the destination: the lowest portal block of the portal whose
     * point of interest lies nearest to target (within 16 blocks when the destination is the Nether, else 128, and
     * inside the border); without one, a new 2x3 portal with an obsidian frame and floor is built at target and its
     * lowest inner block returned. The entity stands at Vec3.atBottomCenterOf(result).
     * Callers pass target already scaled (x and z divided by 8 into the Nether, times 8 out of it).
     */
    public BlockPos getExitPortal(ServerLevel destination, Entity entity, BlockPos sourcePortal, BlockPos target, boolean nether, WorldBorder border) {
        BlockPos found = nearestPortal(destination, target, nether ? 16 : 128, border);
        if (found == null) return buildPortal(destination, target);
        while (destination.getBlockState(found.below()).is(this)) found = found.below();
        return found;
    }

    private BlockPos nearestPortal(ServerLevel level, BlockPos target, int radius, WorldBorder border) {
        return level.getPoiManager().findAll(type -> true, target, radius)
                .filter(pos -> border.isWithinBounds(pos) && level.getBlockState(pos).is(this)).findFirst().orElse(null);
    }

    // A frame along x: obsidian at x-1..x+2, y-1..y+3 around the inner 2x3, a floor of obsidian and room to step out.
    private BlockPos buildPortal(ServerLevel level, BlockPos target) {
        int x = target.getX(), z = target.getZ();
        int y = Math.max(level.getMinY() + 1, Math.min(level.getMaxY() - 3, target.getY()));
        BlockState obsidian = Blocks.OBSIDIAN.defaultBlockState(), air = Blocks.AIR.defaultBlockState();
        BlockState portal = defaultBlockState().setValue(AXIS, Direction.Axis.X);
        for (int dx = -1; dx <= 2; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                if (dx >= 0 && dx <= 1) level.setBlockAndUpdate(new BlockPos(x + dx, y - 1, z + dz), obsidian);
                if (dz != 0) for (int dy = 0; dy <= 2; dy++) level.setBlockAndUpdate(new BlockPos(x + dx, y + dy, z + dz), air);
            }
        for (int dx = -1; dx <= 2; dx++)
            for (int dy = -1; dy <= 3; dy++) {
                boolean edge = dx == -1 || dx == 2 || dy == -1 || dy == 3;
                BlockPos pos = new BlockPos(x + dx, y + dy, z);
                level.setBlockAndUpdate(pos, edge ? obsidian : portal);
                if (!edge && level.getPoiManager().getType(pos).isEmpty())
                    PoiTypes.forState(portal).ifPresent(type -> level.getPoiManager().add(pos, type));
            }
        return new BlockPos(x, y, z);
    }
}

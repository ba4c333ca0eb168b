// Stand-in for Minecraft's ClientLevel: the client's view of a level; in-process it reads the server's level directly (written from the mod's calls).
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel implements BlockGetter {
    private final Level level;

    public ClientLevel(Level level) { this.level = level; }

    /** The server's level this view shows. */
    public Level level() { return level; }
    public ResourceKey<Level> dimension() { return level.dimension(); }
    public Entity getEntity(int id) { return level.getEntity(id); }
    @Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }
    @Override public int getMinY() { return level.getMinY(); }
    @Override public int getHeight() { return level.getHeight(); }
}

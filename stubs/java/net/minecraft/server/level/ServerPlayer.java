// Stand-in for Minecraft's ServerPlayer: a player on the server: game mode, permissions, messages, block breaking, death and travel (written from the mod's calls).
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;
    private GameType gameMode = GameType.SURVIVAL;
    private PermissionSet permissions = PermissionSet.NONE;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override public ServerLevel level() { return (ServerLevel) level; }
    @Override public GameType gameMode() { return gameMode; }
    public void setGameMode(GameType mode) { gameMode = mode; }
    public PermissionSet permissions() { return permissions; }
    public void setPermissions(PermissionSet permissions) { this.permissions = permissions; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }

    public void sendSystemMessage(Component message) { System.out.println("[chat] " + message.getString()); }
    public void sendOverlayMessage(Component message) { System.out.println("[overlay] " + message.getString()); }

    /** Moves the player, into another level when it differs (unloading from the old one as a dimension change). */
    public void teleport(ServerLevel destination, double x, double y, double z) {
        if (destination == level) { teleportTo(x, y, z); return; }
        stopRiding();
        if (fishing != null) fishing.discard();
        remove(RemovalReason.CHANGED_DIMENSION);
        unsetRemoved();
        setLevel(destination);
        setPos(x, y, z);
        destination.addFreshEntity(this);
    }

    /** Hits the target as this player, with the given damage. */
    public boolean attack(Entity target, float damage) { return target.hurtServer(level(), DamageSource.playerAttack(this), damage); }

    /** Breaks a block as this player: survival drops the block, creative does not; then the break event fires. */
    public boolean breakBlock(BlockPos pos) {
        ServerLevel level = level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || isSpectator()) return false;
        BlockEntity entity = level.getBlockEntity(pos);
        if (!level.destroyBlock(pos, !isCreative(), this)) return false;
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, this, pos, state, entity);
        return true;
    }

    /** Uses the held item on a block face: the use callback decides first. */
    public InteractionResult useBlock(BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        return UseBlockCallback.EVENT.invoker().interact(this, level(), InteractionHand.MAIN_HAND, hit);
    }

    /** Takes over the state of the same player from an earlier session: place, game mode, rights, health, items and tags. */
    public void restoreFrom(ServerPlayer old) {
        setPos(old.getX(), old.getY(), old.getZ());
        gameMode = old.gameMode; permissions = old.permissions; fallDistance = old.fallDistance;
        setHealth(old.getHealth());
        for (int i = 0; i < getInventory().getContainerSize(); i++) getInventory().setItem(i, old.getInventory().getItem(i));
        getInventory().setSelectedSlot(old.getInventory().getSelectedSlot());
        for (int i = 0; i < getEnderChestInventory().getContainerSize(); i++) getEnderChestInventory().setItem(i, old.getEnderChestInventory().getItem(i));
        entityTags().addAll(old.entityTags());
    }

    /** Below the void floor (64 under the bottom of the level) a player takes damage every tick. */
    @Override public void tick() {
        if (getY() < level().getMinY() - 64) hurtServer(level(), DamageSource.fellOutOfWorld(), 4);
    }

    /** Travels through a nether portal from where the player stands: overworld and Nether lead to each other, coordinates scaled by 8. */
    public boolean travelThroughPortal() {
        ResourceKey<Level> toKey = level().dimension() == Level.NETHER ? Level.OVERWORLD : Level.NETHER;
        ServerLevel to = server.getLevel(toKey);
        if (to == null) return false;
        boolean nether = toKey == Level.NETHER;
        double scale = nether ? 0.125 : 8.0;
        BlockPos target = BlockPos.containing(getX() * scale, Math.clamp(getY(), to.getMinY() + 1, to.getMaxY() - 3), getZ() * scale);
        BlockPos exit = ((NetherPortalBlock) Blocks.NETHER_PORTAL).getExitPortal(to, this, blockPosition(), target, nether, to.getWorldBorder());
        Vec3 pos = Vec3.atBottomCenterOf(exit);
        teleport(to, pos.x, pos.y, pos.z);
        return true;
    }

    @Override protected void afterDeath() {
        LevelData.RespawnData spawn = server.getWorldData().getRespawnData();
        ServerLevel target = server.getLevel(spawn.dimension());
        if (target == null) target = server.overworld();
        revive();
        fallDistance = 0;
        Vec3 pos = PlayerSpawnFinder.findSpawn(target, spawn.pos()).join();
        teleport(target, pos.x, pos.y, pos.z);
    }
}

// Stand-in for Minecraft's Entity: anything with a position in a level (written from the mod's calls).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Position, riding, tags and removal are kept in plain fields with no physics, and there is no
 * movement or collision, unlike Minecraft's Entity.
 */
public class Entity {
    private static int nextId;
    private final EntityType<?> type;
    protected Level level;
    private final int id = ++nextId;
    private UUID uuid;
    private double x, y, z;
    public double fallDistance;
    private final Set<String> tags = new LinkedHashSet<>();
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private Component customName;
    private boolean customNameVisible;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        RandomSource r = level != null ? level.getRandom() : RandomSource.create();
        this.uuid = new UUID(r.nextLong() & ~0xF000L | 0x4000L, r.nextLong() & 0x3FFFFFFFFFFFFFFFL | 0x8000000000000000L);
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        // Riders move at once to half the vehicle's height, whereas Minecraft places them each
        // tick from the vehicle's attachment points.
        for (Entity p : passengers) p.setPos(x, y + type.height() * 0.5, z);
    }
    public void teleportTo(double x, double y, double z) { stopRiding(); setPos(x, y, z); }
    public AABB getBoundingBox() {
        double w = type.width() / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height(), z + w);
    }
    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }
    /** Standing on a full block: feet exactly on top of a block whose collision shape is a full cube. */
    public boolean onGround() {
        // This is computed from the position on each call, unlike Minecraft, which keeps a flag
        // set by movement collisions, so standing on a slab or other partial block never counts
        // here.
        if (vehicle != null || y != Math.floor(y)) return false;
        BlockPos below = BlockPos.containing(x, y - 1, z);
        return level.getBlockState(below).isCollisionShapeFullBlock(level, below);
    }

    public Set<String> entityTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }

    public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(Component name) { customName = name; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public Component getDisplayName() { return getName(); }

    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public List<Entity> getPassengers() { return passengers; }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    public boolean startRiding(Entity entity, boolean force, boolean sendEvent) {
        if (entity == this || entity == vehicle || entity.isRemoved() || entity.level != level) return false;
        if (!force && !entity.canAddPassenger(this)) return false;
        stopRiding();
        vehicle = entity;
        entity.passengers.add(this);
        entity.setPos(entity.x, entity.y, entity.z);
        return true;
    }
    public void stopRiding() {
        if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; }
    }

    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }
    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        stopRiding();
        for (Entity p : List.copyOf(passengers)) p.stopRiding();
        if (level != null) level.removeEntity(this);
    }
    /** Marks a removed entity present again, as when it is read back from a save. */
    public void unsetRemoved() { removalReason = null; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }
    /** Damage from a source; entities without health are destroyed by any hit. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { kill(level); return true; }

    /**
     * Does nothing, unlike Minecraft, whose base tick handles fire, portals and the void.
     */
    public void tick() {}

    @Override public String toString() { return getClass().getSimpleName() + "[" + type.getId() + " #" + id + " " + x + ", " + y + ", " + z + "]"; }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);
        private final boolean destroy;
        RemovalReason(boolean destroy) { this.destroy = destroy; }
        public boolean shouldDestroy() { return destroy; }
    }
}

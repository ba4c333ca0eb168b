// Stand-in for Minecraft's EntityReference: a reference to an entity by UUID (written from the mod's calls).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class EntityReference<T extends Entity> {
    private final UUID uuid;
    private EntityReference(UUID uuid) { this.uuid = uuid; }
    public static <T extends Entity> EntityReference<T> of(T entity) { return new EntityReference<>(entity.getUUID()); }
    public static <T extends Entity> EntityReference<T> of(UUID uuid) { return new EntityReference<>(uuid); }
    public UUID getUUID() { return uuid; }
    public boolean matches(Entity entity) { return uuid.equals(entity.getUUID()); }
    public T getEntity(Level level, Class<T> type) {
        Entity e = level instanceof ServerLevel server ? server.getEntity(uuid) : null;
        return type.isInstance(e) ? type.cast(e) : null;
    }
}

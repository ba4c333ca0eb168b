// Stand-in for Minecraft's EntityReference: a reference to an entity by UUID (written from the mod's calls).
package net.minecraft.world.entity;

import java.util.UUID;

public final class EntityReference<T extends Entity> {
    private final UUID uuid;
    private EntityReference(UUID uuid) { this.uuid = uuid; }
    public static <T extends Entity> EntityReference<T> of(T entity) { return new EntityReference<>(entity.getUUID()); }
}

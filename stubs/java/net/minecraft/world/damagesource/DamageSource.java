// Stand-in for Minecraft's DamageSource: what hurt an entity and who caused it (written from the mod's calls).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String getMsgId, Entity getEntity) {
    public static DamageSource playerAttack(Entity player) { return new DamageSource("player", player); }
    public static DamageSource genericKill() { return new DamageSource("genericKill", null); }
    public static DamageSource fellOutOfWorld() { return new DamageSource("outOfWorld", null); }
}

// Stand-in for Minecraft's NeutralMob: a mob that stays calm until angered (written from the mod's calls).
package net.minecraft.world.entity;

public interface NeutralMob {
    void setPersistentAngerTarget(EntityReference<LivingEntity> target);
    void startPersistentAngerTimer();
    int getRemainingPersistentAngerTime();
}

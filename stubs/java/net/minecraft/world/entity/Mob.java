// Stand-in for Minecraft's Mob: a living entity with a target, persistence and equipment drop chances (written from the mod's calls).
package net.minecraft.world.entity;

import java.util.EnumMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final EnumMap<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean persistenceRequired;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    /**
     * Nothing in this stub despawns mobs, so this flag changes nothing here, unlike in Minecraft.
     */
    public void setPersistenceRequired() { persistenceRequired = true; }
    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    public float getDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085F); }

    @Override public void tick() {
        if (target != null && !target.isAlive()) target = null;
    }

    /**
     * Unlike Minecraft, these drops get no looting bonus and no random durability loss.
     */
    @Override protected void dropAllDeathLoot(DamageSource source) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty() && level().getRandom().nextFloat() < getDropChance(slot)) {
                setItemSlot(slot, ItemStack.EMPTY);
                spawnAtLocation(stack, 0);
            }
        }
    }

    /** A neutral mob (wolf, polar bear, bee) that can be angered at a target. */
    public static class Neutral extends Mob implements NeutralMob {
        private EntityReference<LivingEntity> angerTarget;
        private int angerTime;
        public Neutral(EntityType<? extends Mob> type, Level level) { super(type, level); }
        @Override public void setPersistentAngerTarget(EntityReference<LivingEntity> target) { angerTarget = target; }
        @Override public void startPersistentAngerTimer() { angerTime = 20 * (20 + level().getRandom().nextInt(20)); }
        @Override public int getRemainingPersistentAngerTime() { return angerTime; }
        @Override public void tick() {
            super.tick();
            if (angerTime > 0 && --angerTime == 0) { angerTarget = null; setTarget(null); }
        }
    }
}

// Stand-in for Minecraft's LivingEntity: an entity with health, attributes, equipment and death (written from the mod's calls).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    /**
     * This is kept until revive with no timeout. Minecraft forgets a mob attacker after a few
     * seconds and gives kill credit to a player attacker first.
     */
    private LivingEntity lastHurtBy;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes.put(Attributes.MAX_HEALTH, new AttributeInstance(Attributes.MAX_HEALTH, type.defaultMaxHealth()));
        attributes.put(Attributes.LUCK, new AttributeInstance(Attributes.LUCK, 0));
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }
    public double getAttributeValue(Attribute attribute) { AttributeInstance a = attributes.get(attribute); return a == null ? attribute.defaultValue() : a.getValue(); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float value) { health = Math.clamp(value, 0, getMaxHealth()); }
    public float getLuck() { return (float) getAttributeValue(Attributes.LUCK); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    @Override public boolean isAlive() { return !isRemoved() && !dead && health > 0; }
    protected boolean isInvulnerableTo(DamageSource source) { return false; }

    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive() || isInvulnerableTo(source)) return false;
        if (source.getEntity() instanceof LivingEntity attacker) lastHurtBy = attacker;
        // Damage comes straight off health. Unlike Minecraft, there is no armour reduction and no
        // brief invulnerability after a hit.
        setHealth(health - amount);
        if (health <= 0) die(source);
        return true;
    }
    @Override public void kill(ServerLevel level) { hurtServer(level, DamageSource.genericKill(), Float.MAX_VALUE); }

    /** The entity credited with this one's death: the last living attacker. */
    public LivingEntity getKillCredit() { return lastHurtBy != null && lastHurtBy.level() == level() ? lastHurtBy : null; }

    public void die(DamageSource source) {
        if (dead || isRemoved()) return;
        dead = true;
        health = 0;
        dropAllDeathLoot(source);
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        // The entity is removed at once, whereas Minecraft keeps a dead living entity through a
        // short death animation before removing it.
        afterDeath();
    }
    protected void dropAllDeathLoot(DamageSource source) {}
    /** What follows the death event: most entities are removed as killed. */
    protected void afterDeath() { remove(RemovalReason.KILLED); }
    protected void revive() { dead = false; lastHurtBy = null; health = getMaxHealth(); }

    public ItemEntity spawnAtLocation(ItemStack stack, double yOffset) {
        if (stack.isEmpty() || !(level() instanceof ServerLevel server)) return null;
        ItemEntity item = new ItemEntity(server, getX(), getY() + yOffset, getZ(), stack);
        item.setPickUpDelay(10);
        return server.addFreshEntity(item) ? item : null;
    }
}

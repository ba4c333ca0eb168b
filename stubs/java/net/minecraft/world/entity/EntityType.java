// Stand-in for Minecraft's EntityType: a registered kind of entity with its factory, size and category (written from the mod's calls).
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.vehicle.boat.AbstractChestBoat;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public enum Category { CREATURE, MONSTER, MISC }

    public static final EntityType<Player> PLAYER = register("player", Category.MISC, 0.6, 1.8, 20, null);
    public static final EntityType<ItemEntity> ITEM = register("item", Category.MISC, 0.25, 0.25, 0, ItemEntity::new);
    public static final EntityType<FishingHook> FISHING_BOBBER = register("fishing_bobber", Category.MISC, 0.25, 0.25, 0, FishingHook::new);
    public static final EntityType<AbstractChestBoat> OAK_CHEST_BOAT = register("oak_chest_boat", Category.MISC, 1.375, 0.5625, 0, AbstractChestBoat::new);
    public static final EntityType<Mob> COW = mob("cow", Category.CREATURE, 0.9, 1.4, 10);
    public static final EntityType<Mob> PIG = mob("pig", Category.CREATURE, 0.9, 0.9, 10);
    public static final EntityType<Mob> SHEEP = mob("sheep", Category.CREATURE, 0.9, 1.3, 8);
    public static final EntityType<Mob> CHICKEN = mob("chicken", Category.CREATURE, 0.4, 0.7, 4);
    public static final EntityType<Mob> RABBIT = mob("rabbit", Category.CREATURE, 0.49, 0.6, 3);
    public static final EntityType<Mob> ZOMBIE = mob("zombie", Category.MONSTER, 0.6, 1.95, 20);
    public static final EntityType<Mob> SKELETON = mob("skeleton", Category.MONSTER, 0.6, 1.99, 20);
    public static final EntityType<Mob> SPIDER = mob("spider", Category.MONSTER, 1.4, 0.9, 16);
    public static final EntityType<Mob> CREEPER = mob("creeper", Category.MONSTER, 0.6, 1.7, 20);
    public static final EntityType<Mob> HUSK = mob("husk", Category.MONSTER, 0.6, 1.95, 20);
    public static final EntityType<Mob> STRAY = mob("stray", Category.MONSTER, 0.6, 1.99, 20);
    public static final EntityType<Mob.Neutral> WOLF = register("wolf", Category.CREATURE, 0.6, 0.85, 8, Mob.Neutral::new);
    public static final EntityType<Mob.Neutral> POLAR_BEAR = register("polar_bear", Category.CREATURE, 1.4, 1.4, 30, Mob.Neutral::new);
    public static final EntityType<Mob.Neutral> BEE = register("bee", Category.CREATURE, 0.7, 0.6, 10, Mob.Neutral::new);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final Category category;
    private final double width, height, maxHealth;
    private Identifier id;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, Category category, double width, double height, double maxHealth) {
        this.factory = factory; this.category = category; this.width = width; this.height = height; this.maxHealth = maxHealth;
    }

    private static <T extends Entity> EntityType<T> register(String name, Category category, double width, double height, double health, BiFunction<EntityType<T>, Level, T> factory) {
        EntityType<T> type = new EntityType<>(factory, category, width, height, health);
        type.id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, type.id, type);
    }
    private static EntityType<Mob> mob(String name, Category category, double width, double height, double health) {
        return register(name, category, width, height, health, Mob::new);
    }

    public Identifier getId() { return id; }
    public double width() { return width; }
    public double height() { return height; }
    public double defaultMaxHealth() { return maxHealth; }
    public String getDescriptionId() { return "entity." + id.getNamespace() + "." + id.getPath(); }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    /** A new entity of this type in the level, not yet added to it; null for types that cannot be created this way. */
    public T create(Level level, EntitySpawnReason reason) { return factory == null ? null : factory.apply(this, level); }

    /** Creates the entity at the bottom centre of the block and adds it to the level. */
    public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        T entity = create(level, reason);
        if (entity == null) return null;
        // Minecraft's spawn also gives a new mob a random facing and runs its spawn setup
        // (equipment, variants and the like); this stub only places the entity and adds it.
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        return level.addFreshEntity(entity) ? entity : null;
    }

    @Override public String toString() { return String.valueOf(id); }
}

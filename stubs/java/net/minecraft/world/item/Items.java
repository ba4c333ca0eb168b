// Stand-in for Minecraft's Items: the items of the stand-in game, registered in BuiltInRegistries.ITEM (written from the mod's calls).
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private static final String[] COLORS = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};

    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item ANDESITE = block(Blocks.ANDESITE);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item OAK_SAPLING = block(Blocks.OAK_SAPLING);
    public static final Item ICE = block(Blocks.ICE);
    public static final Item SUGAR_CANE = block(Blocks.SUGAR_CANE);
    public static final Item TORCH = block(Blocks.TORCH);
    public static final Item CHEST = block(Blocks.CHEST);
    /**
     * Minecraft's Items has one field per colour, such as WHITE_WOOL and WHITE_DYE, while this
     * stub groups each kind by colour and reaches only white and blue.
     */
    public static final ColorSet WOOL = new ColorSet("wool", true);
    public static final ColorSet DYE = new ColorSet("dye", false);
    public static final Item STICK = item("stick");
    public static final Item STRING = item("string");
    public static final Item FLINT = item("flint");
    public static final Item COAL = item("coal");
    public static final Item LEATHER = item("leather");
    public static final Item BONE_MEAL = item("bone_meal");
    public static final Item RAW_IRON = item("raw_iron");
    public static final Item RAW_COPPER = item("raw_copper");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item IRON_NUGGET = item("iron_nugget");
    public static final Item COPPER_INGOT = item("copper_ingot");
    public static final Item BREAD = item("bread");
    public static final Item CARROT = item("carrot");
    public static final Item POTATO = item("potato");
    public static final Item BEEF = item("beef");
    public static final Item WHEAT_SEEDS = item("wheat_seeds");
    public static final Item MELON_SEEDS = item("melon_seeds");
    public static final Item PUMPKIN_SEEDS = item("pumpkin_seeds");
    public static final Item LAVA_BUCKET = item("lava_bucket", 1);
    public static final Item FISHING_ROD = item("fishing_rod", 1);

    static {
        // These items get only a stack size here, whereas Minecraft gives foods such as bread or
        // cooked beef a food component.
        for (String name : new String[] {"apple", "raw_gold", "gold_ingot", "gold_nugget", "diamond", "emerald", "lapis_lazuli",
                "redstone", "quartz", "netherite_scrap", "netherite_ingot", "glowstone_dust", "charcoal", "bone", "feather",
                "gunpowder", "ender_eye", "blaze_rod", "slime_ball", "book", "paper", "clock", "compass", "name_tag", "lead",
                "experience_bottle", "arrow", "sugar", "wheat", "cod", "salmon", "tropical_fish", "pufferfish", "cooked_cod",
                "cooked_salmon", "cooked_beef", "porkchop", "cooked_porkchop", "chicken", "cooked_chicken", "mutton",
                "baked_potato", "melon_slice", "cow_spawn_egg", "pig_spawn_egg", "sheep_spawn_egg", "chicken_spawn_egg",
                "rabbit_spawn_egg", "villager_spawn_egg", "zombie_spawn_egg", "skeleton_spawn_egg", "spider_spawn_egg",
                "creeper_spawn_egg", "husk_spawn_egg", "stray_spawn_egg", "mooshroom_spawn_egg", "horse_spawn_egg",
                "wolf_spawn_egg", "bee_spawn_egg", "turtle_spawn_egg", "polar_bear_spawn_egg"}) item(name);
        for (String name : new String[] {"egg", "ender_pearl", "snowball", "bucket"}) item(name, 16);
        for (String name : new String[] {"water_bucket", "milk_bucket", "saddle", "bow", "shield", "oak_boat", "oak_chest_boat"}) item(name, 1);
        // Tools get only a stack size of 1 here, while Minecraft's tools also carry durability and
        // tool or weapon data.
        for (String material : new String[] {"wooden", "stone", "iron", "golden", "diamond", "netherite"})
            for (String tool : new String[] {"sword", "pickaxe", "axe", "shovel", "hoe"}) item(material + "_" + tool, 1);
        // Armour gets only a stack size of 1 and an equippable slot here, while Minecraft's armour
        // also has durability and gives armour points.
        for (String material : new String[] {"leather", "chainmail", "iron", "golden", "diamond", "netherite"}) {
            worn(material + "_helmet", EquipmentSlot.HEAD);
            worn(material + "_chestplate", EquipmentSlot.CHEST);
            worn(material + "_leggings", EquipmentSlot.LEGS);
            worn(material + "_boots", EquipmentSlot.FEET);
        }
        worn("turtle_helmet", EquipmentSlot.HEAD);
        worn("elytra", EquipmentSlot.CHEST);
        register("carved_pumpkin", new BlockItem(Blocks.CARVED_PUMPKIN, new Item.Properties().component(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.HEAD))));
        // Every other block that is placed by hand gets its plain item form.
        for (Block block : BuiltInRegistries.BLOCK)
            if (!Item.BY_BLOCK.containsKey(block) && block != Blocks.WATER && block != Blocks.LAVA && block != Blocks.NETHER_PORTAL) block(block);
    }

    private Items() {}

    private static <T extends Item> T register(String name, T item) {
        Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
        if (item instanceof BlockItem blockItem) Item.BY_BLOCK.put(blockItem.getBlock(), item);
        return item;
    }
    private static Item block(Block block) { return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties())); }
    private static Item item(String name) { return item(name, 64); }
    private static Item item(String name, int stack) { return register(name, new Item(new Item.Properties().stacksTo(stack))); }
    private static void worn(String name, EquipmentSlot slot) {
        register(name, new Item(new Item.Properties().stacksTo(1).component(DataComponents.EQUIPPABLE, new Equippable(slot))));
    }

    /** One item per dye colour, e.g. white_wool .. black_wool. */
    public static final class ColorSet {
        private final Map<String, Item> byColor = new LinkedHashMap<>();
        private ColorSet(String kind, boolean blocks) {
            for (String color : COLORS) {
                String name = color + "_" + kind;
                byColor.put(color, blocks ? block(BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(name))) : item(name));
            }
        }
        public Item white() { return byColor.get("white"); }
        public Item blue() { return byColor.get("blue"); }
    }
}

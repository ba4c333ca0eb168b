// Stand-in for Minecraft's Blocks: the blocks of the stand-in game, registered in BuiltInRegistries.BLOCK (written from the mod's calls).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Only leaves (distance) and the nether portal (axis) get state properties here; in Minecraft many
 * more blocks carry them, such as logs an axis, liquids a level and chests a facing.
 */
public final class Blocks {
    public static final Block AIR = register("air", Block.Properties.of().air());
    public static final Block WATER = register("water", Block.Properties.of().liquid());
    public static final Block LAVA = register("lava", Block.Properties.of().liquid());
    public static final Block STONE = full("stone");
    public static final Block GRANITE = full("granite");
    public static final Block DIORITE = full("diorite");
    public static final Block ANDESITE = full("andesite");
    public static final Block DEEPSLATE = full("deepslate");
    public static final Block COBBLESTONE = full("cobblestone");
    public static final Block MOSSY_COBBLESTONE = full("mossy_cobblestone");
    public static final Block SMOOTH_STONE = full("smooth_stone");
    public static final Block STONE_BRICKS = full("stone_bricks");
    public static final Block MOSSY_STONE_BRICKS = full("mossy_stone_bricks");
    /**
     * One fixed bottom-half box; Minecraft's slab has a type property for bottom, top and double
     * slabs.
     */
    public static final Block STONE_BRICK_SLAB = shaped("stone_brick_slab", Shapes.box(0, 0, 0, 16, 8, 16));
    public static final Block BEDROCK = full("bedrock");
    public static final Block GRASS_BLOCK = full("grass_block");
    public static final Block DIRT = full("dirt");
    public static final Block COARSE_DIRT = full("coarse_dirt");
    public static final Block PODZOL = full("podzol");
    public static final Block MYCELIUM = full("mycelium");
    public static final Block CLAY = full("clay");
    public static final Block GRAVEL = full("gravel");
    public static final Block SAND = full("sand");
    public static final Block RED_SAND = full("red_sand");
    public static final Block SANDSTONE = full("sandstone");
    public static final Block RED_SANDSTONE = full("red_sandstone");
    public static final Block MOSS_BLOCK = full("moss_block");
    public static final Block SNOW = passable("snow", Shapes.box(0, 0, 0, 16, 2, 16));
    public static final Block SNOW_BLOCK = full("snow_block");
    public static final Block ICE = full("ice");
    public static final Block PACKED_ICE = full("packed_ice");
    public static final Block OAK_LOG = full("oak_log");
    public static final Block SPRUCE_LOG = full("spruce_log");
    public static final Block BIRCH_LOG = full("birch_log");
    public static final Block JUNGLE_LOG = full("jungle_log");
    public static final Block ACACIA_LOG = full("acacia_log");
    public static final Block DARK_OAK_LOG = full("dark_oak_log");
    public static final Block CHERRY_LOG = full("cherry_log");
    public static final Block OAK_PLANKS = full("oak_planks");
    public static final Block SPRUCE_PLANKS = full("spruce_planks");
    public static final Block BIRCH_PLANKS = full("birch_planks");
    /**
     * Only distance, defaulting to 7; Minecraft's leaves also carry persistent and waterlogged
     * properties.
     */
    public static final Block OAK_LEAVES = leaves("oak_leaves");
    public static final Block SPRUCE_LEAVES = leaves("spruce_leaves");
    public static final Block BIRCH_LEAVES = leaves("birch_leaves");
    public static final Block JUNGLE_LEAVES = leaves("jungle_leaves");
    public static final Block ACACIA_LEAVES = leaves("acacia_leaves");
    public static final Block DARK_OAK_LEAVES = leaves("dark_oak_leaves");
    public static final Block CHERRY_LEAVES = leaves("cherry_leaves");
    /**
     * Every plant shares one box 2..14 wide and 13 high; in Minecraft saplings, flowers and sugar
     * cane each have their own outline.
     */
    public static final Block OAK_SAPLING = plant("oak_sapling");
    public static final Block SPRUCE_SAPLING = plant("spruce_sapling");
    public static final Block BIRCH_SAPLING = plant("birch_sapling");
    public static final Block JUNGLE_SAPLING = plant("jungle_sapling");
    public static final Block ACACIA_SAPLING = plant("acacia_sapling");
    public static final Block CHERRY_SAPLING = plant("cherry_sapling");
    public static final Block DANDELION = plant("dandelion");
    public static final Block POPPY = plant("poppy");
    public static final Block SHORT_GRASS = plant("short_grass");
    public static final Block PINK_PETALS = passable("pink_petals", Shapes.box(0, 0, 0, 16, 3, 16));
    public static final Block SUGAR_CANE = plant("sugar_cane");
    public static final Block MELON = full("melon");
    public static final Block PUMPKIN = full("pumpkin");
    public static final Block CARVED_PUMPKIN = full("carved_pumpkin");
    public static final Block HAY_BLOCK = full("hay_block");
    public static final Block COAL_ORE = full("coal_ore");
    public static final Block COPPER_ORE = full("copper_ore");
    public static final Block IRON_ORE = full("iron_ore");
    public static final Block GOLD_ORE = full("gold_ore");
    public static final Block REDSTONE_ORE = full("redstone_ore");
    public static final Block LAPIS_ORE = full("lapis_ore");
    public static final Block DIAMOND_ORE = full("diamond_ore");
    public static final Block EMERALD_ORE = full("emerald_ore");
    public static final Block NETHER_QUARTZ_ORE = full("nether_quartz_ore");
    public static final Block ANCIENT_DEBRIS = full("ancient_debris");
    public static final Block COAL_BLOCK = full("coal_block");
    public static final Block IRON_BLOCK = full("iron_block");
    public static final Block GOLD_BLOCK = full("gold_block");
    public static final Block DIAMOND_BLOCK = full("diamond_block");
    public static final Block EMERALD_BLOCK = full("emerald_block");
    public static final Block OBSIDIAN = full("obsidian");
    public static final Block NETHERRACK = full("netherrack");
    public static final Block SOUL_SAND = register("soul_sand", Block.Properties.of().collision(Shapes.box(0, 0, 0, 16, 14, 16)));
    public static final Block SOUL_SOIL = full("soul_soil");
    public static final Block GLOWSTONE = full("glowstone");
    public static final Block BLACKSTONE = full("blackstone");
    public static final Block BASALT = full("basalt");
    public static final Block MAGMA_BLOCK = full("magma_block");
    public static final Block NETHER_PORTAL = register("nether_portal", new NetherPortalBlock(Block.Properties.of().noCollision()
            .property(NetherPortalBlock.AXIS, Direction.Axis.X)));
    public static final Block END_STONE = full("end_stone");
    public static final Block END_PORTAL_FRAME = shaped("end_portal_frame", Shapes.box(0, 0, 0, 16, 13, 16));
    public static final Block GLASS = full("glass");
    public static final Block BOOKSHELF = full("bookshelf");
    public static final Block SPAWNER = full("spawner");
    public static final Block CRAFTING_TABLE = full("crafting_table");
    public static final Block FURNACE = full("furnace");
    public static final Block BLAST_FURNACE = full("blast_furnace");
    public static final Block SMOKER = full("smoker");
    public static final Block LOOM = full("loom");
    public static final Block SMITHING_TABLE = full("smithing_table");
    public static final Block STONECUTTER = shaped("stonecutter", Shapes.box(0, 0, 0, 16, 9, 16));
    public static final Block ENCHANTING_TABLE = shaped("enchanting_table", Shapes.box(0, 0, 0, 16, 12, 16));
    /**
     * One box here; Minecraft's anvil outline is built from several boxes and turns with its
     * facing.
     */
    public static final Block ANVIL = shaped("anvil", Shapes.box(2, 0, 2, 14, 16, 14));
    public static final Block CAMPFIRE = shaped("campfire", Shapes.box(0, 0, 0, 16, 7, 16));
    /**
     * Only the centre post; Minecraft's iron bars reach out to the neighbours they join.
     */
    public static final Block IRON_BARS = shaped("iron_bars", Shapes.box(7, 0, 7, 9, 16, 9));
    public static final Block TORCH = passable("torch", Shapes.box(6, 0, 6, 10, 10, 10));
    /**
     * One fixed box; Minecraft's lever outline depends on the face it hangs from and its
     * direction.
     */
    public static final Block LEVER = passable("lever", Shapes.box(5, 0, 4, 11, 6, 12));
    public static final Block CHEST = register("chest", new BaseEntityBlock(Block.Properties.of().shape(Shapes.box(1, 0, 1, 15, 14, 15)), ChestBlockEntity::new));
    public static final Block ENDER_CHEST = register("ender_chest", new BaseEntityBlock(Block.Properties.of().shape(Shapes.box(1, 0, 1, 15, 14, 15)), EnderChestBlockEntity::new));
    public static final Block BARRIER = full("barrier");
    public static final Block LIGHT = register("light", Block.Properties.of().shape(Shapes.empty()));
    public static final Block COMMAND_BLOCK = full("command_block");
    public static final Block CHAIN_COMMAND_BLOCK = full("chain_command_block");
    public static final Block REPEATING_COMMAND_BLOCK = full("repeating_command_block");
    public static final Block STRUCTURE_BLOCK = full("structure_block");
    public static final Block JIGSAW = full("jigsaw");

    static {
        // The wool blocks are registered without fields, whereas Minecraft's Blocks has a constant
        // for each colour.
        for (String color : new String[] {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"}) full(color + "_wool");
    }

    private Blocks() {}

    private static Block register(String name, Block block) { return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block); }
    private static Block register(String name, Block.Properties properties) { return register(name, new Block(properties)); }
    private static Block full(String name) { return register(name, Block.Properties.of()); }
    private static Block shaped(String name, VoxelShape shape) { return register(name, Block.Properties.of().shape(shape)); }
    private static Block passable(String name, VoxelShape shape) { return register(name, Block.Properties.of().shape(shape).noCollision()); }
    private static Block plant(String name) { return passable(name, Shapes.box(2, 0, 2, 14, 13, 14)); }
    private static Block leaves(String name) { return register(name, Block.Properties.of().property(BlockStateProperties.DISTANCE, 7)); }
}

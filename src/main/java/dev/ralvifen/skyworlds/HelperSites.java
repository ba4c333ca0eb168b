/*
 * Places small sky islands and stone ruins into chunks during world generation, each at a fixed
 * grid position, so the same chunk always gets the same site. generate decides whether a chunk
 * holds an island cell or a ruin cell and calls island or ruin, which write every block through
 * set; a write outside the chunk throws. The island's cell coordinates choose its tree and ground.
 * The world seed and ruin position choose the ruin's workstation and chest loot.
 */
package dev.ralvifen.skyworlds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkAccess;

/** Deterministic helper islands and abandoned ruins around the visible core. */
public final class HelperSites {
    /**
     * Both spacings are whole chunks, 48 and 64. RUIN_OFFSET matches the test in generate: chunk
     * 24 of a 64-chunk cell starts at block 384, and generate adds 8, giving 1024 * cell + 392.
     */
    public static final int SPACING = 768, RUIN_SPACING = 1024, RUIN_OFFSET = 392;
    public static int ruinX(int cell) { return cell * RUIN_SPACING + RUIN_OFFSET; }
    public static int ruinZ(int cell) { return cell * RUIN_SPACING + RUIN_OFFSET; }
    /**
     * Every cell except the origin gets an island.
     */
    public static boolean hasIsland(int cx, int cz) { return cx != 0 || cz != 0; }
    /**
     * The extra 8 centres the island in a chunk starting at cx * 768, so for cx = -1 the centre is
     * -760.
     */
    public static int islandX(int cx) { return cx * SPACING + 8; }
    public static int islandZ(int cz) { return cz * SPACING + 8; }
    /**
     * floorMod keeps the type in 0..6 for negative cells, matching the seven LOGS and LEAVES
     * entries; cx = 1, cz = -1 gives floorMod(-2, 7) = 5.
     */
    public static int islandType(int cx, int cz) { return Math.floorMod(cx + 3 * cz, 7); }

    private static final Block[] LOGS = {Blocks.OAK_LOG, Blocks.BIRCH_LOG, Blocks.SPRUCE_LOG,
            Blocks.ACACIA_LOG, Blocks.JUNGLE_LOG, Blocks.CHERRY_LOG, Blocks.SPRUCE_LOG};
    private static final Block[] LEAVES = {Blocks.OAK_LEAVES, Blocks.BIRCH_LEAVES, Blocks.SPRUCE_LEAVES,
            Blocks.ACACIA_LEAVES, Blocks.JUNGLE_LEAVES, Blocks.CHERRY_LEAVES, Blocks.SPRUCE_LEAVES};

    /**
     * Shifting by 4 gives the chunk coordinate for negative blocks too (-1 >> 4 is -1), so any
     * write outside this chunk throws.
     */
    static void set(ChunkAccess c, int x, int y, int z, BlockState state) {
        if (x >> 4 != c.getPos().x() || z >> 4 != c.getPos().z())
            throw new IllegalArgumentException("Helper site crossed its owning chunk");
        c.setBlockState(new BlockPos(x, y, z), state, 0);
    }
    static void set(ChunkAccess c, int x, int y, int z, Block block) { set(c, x, y, z, block.defaultBlockState()); }

    public static void generate(WorldGenLevel world, ChunkAccess chunk, SkyBiomeSource source) {
        // Only chunks whose coordinates are both multiples of 48 hold an island centre; floorDiv
        // turns them into cell indices.
        if (source.options.islands() && Math.floorMod(chunk.getPos().x(), SPACING / 16) == 0 && Math.floorMod(chunk.getPos().z(), SPACING / 16) == 0) {
            int cx = Math.floorDiv(chunk.getPos().x(), SPACING / 16), cz = Math.floorDiv(chunk.getPos().z(), SPACING / 16);
            if (hasIsland(cx, cz)) island(chunk, islandX(cx), islandZ(cz), islandType(cx, cz), source.mode.equals("ocean"));
        }
        // Ruins need structures enabled and chunk coordinates of 24 modulo 64, with the ruin
        // centred at block 8 of that chunk.
        if (source.options.structures() && Math.floorMod(chunk.getPos().x(), RUIN_SPACING / 16) == 24
                && Math.floorMod(chunk.getPos().z(), RUIN_SPACING / 16) == 24)
            ruin(chunk, chunk.getPos().getMinBlockX() + 8, chunk.getPos().getMinBlockZ() + 8,
                    source.mode.equals("ocean"), world.getSeed());
    }

    private static void island(ChunkAccess c, int x, int z, int type, boolean ocean) { island(c, x, z, type, ocean, 5); }
    static void island(ChunkAccess c, int x, int z, int type, boolean ocean, int radius) {
        int top = ocean ? 63 : 64;
        for (int dx=-radius; dx<=radius; dx++) for (int dz=-radius; dz<=radius; dz++) {
            // Columns with dx² + dz² up to radius² + 1 form a rounded disc that deepens toward the
            // centre: for radius 5 the centre gets 2 + 26 / 7 = 5 blocks of fill and the rim 2,
            // the top two always dirt.
            int e = dx*dx+dz*dz; if (e > radius*radius+1) continue;
            int depth = 2 + ((radius * radius + 1 - e) / 7);
            for (int dy=1; dy<=depth; dy++) set(c,x+dx,top-dy,z+dz,dy<=2?Blocks.DIRT:Blocks.STONE);
            // Type 3 alternates coarse dirt and grass by the parity of dx + dz.
            Block topBlock = type == 2 ? Blocks.PODZOL : type == 3 && ((dx+dz)&1)==0
                    ? Blocks.COARSE_DIRT : Blocks.GRASS_BLOCK;
            set(c,x+dx,top,z+dz,topBlock);
            for (int dy=1; dy<=9; dy++) set(c,x+dx,top+dy,z+dz,Blocks.AIR);
            // Snow is placed after the clearing; at the centre the trunk then replaces it.
            if (type == 6) set(c,x+dx,top+1,z+dz,Blocks.SNOW);
        }
        for(int dy=1;dy<=5;dy++)set(c,x,top+dy,z,LOGS[type]);
        // Leaves have radius 2 from top+4 to top+6 and 1 at top+7, skipping trunk cells and layer
        // corners except at top+5. DISTANCE is the step count from the trunk top, capped at 7: dx
        // 2, dz 1, dy 6 gives 4.
        for(int dy=4;dy<=7;dy++){int rr=dy==7?1:2; for(int dx=-rr;dx<=rr;dx++)for(int dz=-rr;dz<=rr;dz++){if(dx==0&&dz==0&&dy<=5||Math.abs(dx)==rr&&Math.abs(dz)==rr&&dy!=5)continue;set(c,x+dx,top+dy,z+dz,LEAVES[type].defaultBlockState().setValue(BlockStateProperties.DISTANCE,Math.min(7,Math.abs(dx)+Math.abs(dz)+Math.max(0,dy-5))));}}
        if(type==4){set(c,x+3,top+1,z,Blocks.MELON);set(c,x-3,top+1,z+1,Blocks.JUNGLE_SAPLING);}
        // min(3, radius - 1) pulls the petals inward on smaller islands; at radius 5 they sit at
        // dx -3 and 3.
        if(type==5)for(int dx:new int[]{-Math.min(3,radius-1),Math.min(3,radius-1)})set(c,x+dx,top+1,z+2,Blocks.PINK_PETALS);
        if(type==0||type==1)set(c,x+Math.min(3,radius-1),top+1,z+2,Blocks.DANDELION);
    }

    /**
     * ruinType indexes this array, and the same index selects the THEMES row.
     */
    public static final Block[] WORKSTATIONS = {Blocks.CRAFTING_TABLE, Blocks.FURNACE, Blocks.BLAST_FURNACE,
            Blocks.SMOKER, Blocks.STONECUTTER, Blocks.LOOM, Blocks.SMITHING_TABLE};

    /**
     * Mixes the world seed with the ruin position into a reproducible per-site seed; x and z are
     * widened to long before multiplying.
     */
    private static long siteSeed(long seed, int x, int z) {
        return seed ^ x * 341873128712L ^ z * 132897987541L ^ 0x535059574f524c44L;
    }
    public static int ruinType(long seed, int x, int z) {
        // Uses the first draw of a fresh generator, so the same seed and position always give the
        // same variant.
        return RandomSource.create(siteSeed(seed, x, z)).nextInt(WORKSTATIONS.length);
    }
    private record Supply(Item item, int min, int max) {}
    private static final Supply[] COMMON = {new Supply(Items.BREAD,2,5), new Supply(Items.TORCH,3,8),
            new Supply(Items.OAK_SAPLING,1,2), new Supply(Items.WHEAT_SEEDS,2,5), new Supply(Items.PUMPKIN_SEEDS,1,3),
            new Supply(Items.MELON_SEEDS,1,3), new Supply(Items.STRING,2,5), new Supply(Items.BONE_MEAL,2,5),
            new Supply(Items.CARROT,1,3), new Supply(Items.LEATHER,1,3), new Supply(Items.COAL,2,5),
            new Supply(Items.COPPER_INGOT,1,3)};
    private static final Supply[][] THEMES = {
        {new Supply(Items.OAK_PLANKS,6,12), new Supply(Items.STICK,4,8), new Supply(Items.FLINT,1,3)},
        {new Supply(Items.COAL,4,8), new Supply(Items.RAW_IRON,2,5), new Supply(Items.RAW_COPPER,3,6)},
        {new Supply(Items.RAW_IRON,3,6), new Supply(Items.COAL,3,6), new Supply(Items.IRON_NUGGET,4,9)},
        {new Supply(Items.POTATO,3,6), new Supply(Items.BEEF,1,3), new Supply(Items.COAL,2,4)},
        {new Supply(Items.STONE,8,16), new Supply(Items.COBBLESTONE,8,16), new Supply(Items.ANDESITE,4,10)},
        {new Supply(Items.WOOL.white(),2,5), new Supply(Items.STRING,3,6), new Supply(Items.DYE.blue(),1,3)},
        {new Supply(Items.IRON_INGOT,1,3), new Supply(Items.COPPER_INGOT,2,4), new Supply(Items.COAL,3,6)}
    };
    private static void fillLoot(ChestBlockEntity chest, long seed, int x, int z, int variant) {
        // The extra XOR gives loot its own random stream, separate from the variant draw.
        RandomSource random = RandomSource.create(siteSeed(seed, x, z) ^ 0x4c4f4f54L);
        ArrayList<Supply> supplies = new ArrayList<>(List.of(COMMON));
        ArrayList<Integer> slots = new ArrayList<>();
        for (int i = 0; i < 27; i++) slots.add(i);
        // Three to five stacks: the first two come from the variant's theme, the rest from COMMON
        // without repeats. Coal can still appear in both a theme stack and a COMMON stack.
        int count = 3 + random.nextInt(3);
        for (int i = 0; i < count; i++) {
            Supply supply = i < 2 ? THEMES[variant][i] : supplies.remove(random.nextInt(supplies.size()));
            // Used slots are removed, so no stack overwrites another among the 27.
            int slot = slots.remove(random.nextInt(slots.size()));
            // The range is inclusive: bread 2..5 uses nextInt(4), giving 2 to 5.
            chest.setItem(slot, new ItemStack(supply.item(), supply.min()
                    + random.nextInt(supply.max() - supply.min() + 1)));
        }
    }

    static void ruin(ChunkAccess c, int x, int z, boolean ocean, long seed) {
        int y = ocean ? 63 : 64;
        // A 7x7 cobblestone base under checkerboard bricks, with four blocks of air above it. The
        // centre sits at block 8 of the chunk, so ±3 stays inside.
        for(int dx=-3;dx<=3;dx++)for(int dz=-3;dz<=3;dz++){set(c,x+dx,y-1,z+dz,Blocks.COBBLESTONE);set(c,x+dx,y,z+dz,((dx+dz)&1)==0?Blocks.STONE_BRICKS:Blocks.MOSSY_STONE_BRICKS);for(int h=1;h<=4;h++)set(c,x+dx,y+h,z+dz,Blocks.AIR);}
        // The slab row that follows replaces the top of the pillar at x - 2, z - 2.
        for(int dx:new int[]{-2,2})for(int dz:new int[]{-2,2})for(int h=1;h<=3;h++)set(c,x+dx,y+h,z+dz,Blocks.STONE_BRICKS);
        for(int dx=-2;dx<=1;dx++)set(c,x+dx,y+3,z-2,Blocks.STONE_BRICK_SLAB);
        int variant = ruinType(seed, x, z);
        set(c,x-1,y+1,z+1,WORKSTATIONS[variant]); set(c,x+1,y+1,z+1,Blocks.TORCH);
        // The chest state is written first; the block entity is then built for the same position
        // and state, filled, and attached.
        BlockPos pos=new BlockPos(x,y+1,z);BlockState state=Blocks.CHEST.defaultBlockState();set(c,x,y+1,z,state);ChestBlockEntity chest=new ChestBlockEntity(pos,state);fillLoot(chest,seed,x,z,variant);c.setBlockEntity(chest);
    }
}

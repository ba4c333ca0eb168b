/*
 * Keeps one island layout per level and uses it to decorate each newly generated chunk with
 * islands and ruins. A layout is a copied config plus a matching biome source. `publish` stores
 * the layout and also pushes the same copy into the level's own generator biome source when that
 * is a `SkyBiomeSource`. `generate` looks the layout up and does nothing for a level until
 * `publish` has run for it. Island and ruin placement come from the coordinate hash `seed`, so the
 * same coordinates always give the same choice, and `fill` stocks a ruin chest from loot rules.
 */
package dev.ralvifen.skyworlds;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.chunk.ChunkAccess;

public final class SbGeneration {
    private record Layout(SbConfig config, SkyBiomeSource biomes) {}

    /**
     * Keyed by level; `publish` replaces that level's entry and `clear` drops every entry at once.
     */
    private static final Map<ServerLevel, Layout> LAYOUTS = new ConcurrentHashMap<>();

    public static void publish(ServerLevel level, SbConfig config) {
        // Works from `config.copy()`, and that one copy is handed to both the stored layout and
        // the generator's biome source so the two agree.
        SbConfig copy = config.copy();
        SkyBiomeSource biomes = SkyBiomeSource.create(level.registryAccess(), "skyblock", new WorldOptions(copy.islands, copy.structures, false));
        biomes.skySettings = copy; LAYOUTS.put(level, new Layout(copy, biomes));
        // Updates the live generator's biome source too, so its `getNoiseBiome` follows the same
        // settings as the layout.
        if (level.getChunkSource().getGenerator().getBiomeSource() instanceof SkyBiomeSource source) source.skySettings = copy;
    }
    public static void clear() { LAYOUTS.clear(); }

    // Weighted random index, deterministic for a given seed.
    public static int choose(List<Integer> weights, long seed) {
        // Subtracts weights from a roll in [0, total) and returns the first index where it goes
        // negative. For weights [3, 1] (total 4), a roll of 2 gives 2-3 = -1, so index 0. A roll
        // of 3 gives 0 and then -1, so index 1.
        int total = weights.stream().mapToInt(Integer::intValue).sum();
        int roll = RandomSource.create(seed).nextInt(total);
        for (int i = 0; i < weights.size(); i++) { roll -= weights.get(i); if (roll < 0) return i; }
        return 0;
    }
    /**
     * Mixes two large long constants into a position hash; the long literals force 64-bit
     * arithmetic, and overflow simply wraps.
     */
    public static long seed(int x, int z) { return x * 341873128712L + z * 132897987541L; }
    // Equal weights fall back to the default island type.
    public static int biomeType(SbConfig config, int x, int z) {
        // When every weight is the same value (one distinct value), the choice goes to
        // `HelperSites.islandType` instead of the weighted roll.
        return config.biomeWeights.stream().distinct().count() == 1 ? HelperSites.islandType(x, z) : choose(config.biomeWeights, seed(x, z));
    }
    /**
     * The origin cell (0, 0) never gets an island. `floorMod` keeps the hash in 0..99 even for
     * negative hashes, so `islandChance` 30 selects cells whose hash lands in 0..29.
     */
    public static boolean island(SbConfig config, int x, int z) { return config.islands && (x != 0 || z != 0) && Math.floorMod(seed(x, z), 100) < config.islandChance; }

    public static void generate(WorldGenLevel level, ChunkAccess chunk) {
        Layout layout = LAYOUTS.get(level.getLevel());
        if (layout == null) return;
        SbConfig config = layout.config;
        // Biomes come from the layout's own biome source, not from the level generator's.
        chunk.fillBiomesFromNoise(layout.biomes, level.getLevel().getChunkSource().randomState().sampler());
        int x = chunk.getPos().x(), z = chunk.getPos().z();
        // Spacing is converted from blocks to chunks: `islandSpacing` 256 gives 16 chunks, and
        // chunk x = -17 falls in cell `floorDiv(-17, 16)` = -2. Values below 16 make spacing 0,
        // and `floorDiv` then throws.
        int spacing = config.islandSpacing / 16, ix = Math.floorDiv(x, spacing), iz = Math.floorDiv(z, spacing);
        boolean isIsland = Math.floorMod(x, spacing) == 0 && Math.floorMod(z, spacing) == 0 && island(config, ix, iz);
        // Only the first chunk of each cell hosts the island, centred at block x*16+8, which is
        // cell*`islandSpacing`+8 when the spacing is a multiple of 16.
        if (isIsland) HelperSites.island(chunk, x * 16 + 8, z * 16 + 8, biomeType(config, ix, iz), false, config.islandRadius);
        // Ruins sit 3/8 of a structure cell in: a spacing of 32 chunks gives offset 12, keeping
        // them off the island grid's corner chunks.
        spacing = config.structureSpacing / 16; int offset = spacing * 3 / 8;
        // Unlike islands, the ruin chance hashes the chunk coordinates rather than cell
        // coordinates, and a chunk that already holds an island is skipped.
        if (!isIsland && config.structures && Math.floorMod(x, spacing) == offset && Math.floorMod(z, spacing) == offset && Math.floorMod(seed(x, z), 100) < config.structureChance) {
            // XOR with the world seed makes the ruin type vary between worlds at the same
            // position.
            int type = choose(config.structureWeights, level.getSeed() ^ seed(x, z));
            HelperSites.ruin(chunk, x * 16 + 8, z * 16 + 8, false, level.getSeed());
            // Type 1 adds a 5×5 plank roof at y 68 and a furnace; other types get only the extras
            // listed for them.
            if (type == 1) { for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) HelperSites.set(chunk, x * 16 + 8 + dx, 68, z * 16 + 8 + dz, Blocks.OAK_PLANKS); HelperSites.set(chunk, x * 16 + 7, 65, z * 16 + 9, Blocks.FURNACE); }
            if (type == 2) { HelperSites.set(chunk, x * 16 + 7, 65, z * 16 + 9, Blocks.CAMPFIRE); HelperSites.set(chunk, x * 16 + 8, 67, z * 16 + 6, Blocks.IRON_BARS); }
            // The chest is expected at the ruin centre, y 65; if no block entity is there, the
            // lookup returns null and filling is skipped.
            ChestBlockEntity chest = (ChestBlockEntity)chunk.getBlockEntity(new BlockPos(x * 16 + 8, 65, z * 16 + 8));
            // Uses the same seed as the type roll, so a given ruin's loot is reproducible.
            if (chest != null) fill(chest, config.loot, RandomSource.create(level.getSeed() ^ seed(x, z)));
        }
    }

    public static void fill(ChestBlockEntity chest, ObRules rules, RandomSource random) {
        // Starts from an empty chest, then picks a tier weighted by each tier's `chance`.
        chest.clearContent(); ObRules.Chest tier = ObRules.pick(rules.chests, value -> value.chance, random);
        // The tier's position in `rules.chests` selects its display name from `TIERS`, so the two
        // lists must line up.
        int index = rules.chests.indexOf(tier); ItemStack stack = new ItemStack(Items.CHEST); stack.set(DataComponents.CUSTOM_NAME, Component.literal(ObRules.TIERS.get(index)));
        // Gives the chest its custom name by applying the components of a named chest item stack.
        chest.applyComponentsFromItemStack(stack);
        // The roll count is inclusive of both bounds: `minRolls` 2 and `maxRolls` 4 give 2 +
        // `nextInt`(3), so 2 to 4 rolls.
        int count = tier.minRolls + random.nextInt(tier.maxRolls - tier.minRolls + 1);
        // Roll i fills slot i. Each item id is parsed from its string, and its stack size is drawn
        // from `min` to `max` inclusive.
        for (int i = 0; i < count; i++) { ObRules.Loot item = ObRules.pick(tier.loot, value -> value.weight, random); chest.setItem(i, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(item.item)), item.min + random.nextInt(item.max - item.min + 1))); }
        // Marks the chest changed so the new contents are saved.
        chest.setChanged();
    }
}

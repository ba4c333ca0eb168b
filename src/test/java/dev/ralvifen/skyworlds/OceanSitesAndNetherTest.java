/*
 * Exercises ocean-world site generation and the nether island, partly through scripted console
 * runs and partly by calling HelperSites and NetherGenerator directly on bare chunks and columns.
 * The scripted tests split the output on "[server] started", so the lines of each created or
 * restarted world can be checked on their own. The direct tests pin exact coordinates, heights and
 * block choices.
 */
package dev.ralvifen.skyworlds;

import static dev.ralvifen.skyworlds.Run.lines;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap.Types;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import org.junit.jupiter.api.Test;

class OceanSitesAndNetherTest {

    @Test
    void oceanHelperSitesNaturalFloorAndStructures() {
        // Chunks of a shipwreck, an ocean ruin and a stronghold start for the console's seed.
        String starts = "block 72 60 120\nblock 8 60 168\nblock 200 60 408\nstructures\n";
        // Probes the helper island column at x 776 (ground, log, leaves and a deep point), the
        // spawn column at 8,8, and the ruin around 392,392: its workstation, torch and chest.
        String sites = "new ocean islands structures\nblock 776 63 8\nblock 776 68 8\nblock 777 67 8\nblock 776 52 8\nblock 8 63 8\n"
                + "block 391 64 393\nblock 393 64 393\nblock 392 64 392\n";
        // The first world runs sites and starts, the second repeats only sites, and the third is a
        // natural world. So w[1], w[2] and w[3] hold those three worlds, and w[0] holds what comes
        // before the first start.
        String[] w = Run.actions(sites + starts + sites + "new ocean natural\nblock 0 63 0\nblock 0 40 0\n" + starts).split("\\[server\\] started");
        // Slot lines are the ruin chest's contents, listed after the chest probe.
        List<String> b = lines(w[1], "[block] minecraft:"), slots = lines(w[1], "[block] slot");
        assertTrue(b.get(0).contains("grass_block biome minecraft:birch_forest") && b.get(1).contains("birch_log") && b.get(2).contains("birch_leaves"), w[1]);
        assertTrue(b.get(3).endsWith("biome minecraft:ocean") && b.get(4).startsWith("[block] minecraft:water"), w[1]);
        assertTrue(b.get(5).contains("crafting_table") && b.get(6).contains("torch") && b.get(7).contains("chest"), w[1]);
        // The ruin chest holds three to five stacks.
        assertTrue(slots.size() >= 3 && slots.size() <= 5, w[1]);
        // A second islands world from the same console seed fills the ruin chest identically.
        assertEquals(slots, lines(w[2], "[block] slot"), "same seed, same ruin");
        // The islands world lists no structures for the start chunks, while the natural world in
        // w[3] lists a shipwreck and an ocean ruin.
        assertFalse(w[1].contains("[structure]"), w[1]);
        List<String> n = lines(w[3], "[block] minecraft:");
        // In the natural world, y 63 at the origin is water and y 40 is not, and the probed
        // columns span at least two biomes.
        assertTrue(n.get(0).startsWith("[block] minecraft:water") && !n.get(1).startsWith("[block] minecraft:water"), w[3]);
        assertTrue(n.stream().map(l -> l.substring(l.indexOf("biome"))).distinct().count() >= 2, w[3]);
        assertTrue(w[3].contains("[structure] minecraft:shipwreck at chunk [4, 7]") && w[3].contains("[structure] minecraft:ocean_ruin"), w[3]);
        // The stronghold is absent even though its start chunk is probed.
        assertFalse(w[3].contains("stronghold"), w[3]);
    }

    @Test
    void netherIslandPortalRoutesBothWaysAcrossRestart() {
        // Goes skyblock overworld to nether, checks the void island, restarts, and portals back.
        // It then enters the nether from a new ocean world, checks that island, and returns.
        String out = Run.actions("new skyblock", "set 300 70 -200 minecraft:nether_portal", "tp 300.5 70 -199.5", "portal", "pos",
                "block 9 65 8", "block 8 63 8", "block 8 62 8", "block 8 40 8", "restart", "portal", "pos",
                "new ocean", "portal", "block 9 65 8", "block 8 63 8", "block 8 40 8", "block 8 0 8", "portal", "pos");
        List<String> pos = lines(out, "[pos]"), b = lines(out, "[block]");
        // After the restart, the return trip still lands at the overworld portal the player
        // entered from.
        assertEquals(List.of("[pos] 8.5 65.0 8.5 in minecraft:the_nether", "[pos] 300.5 70.0 -199.5 in minecraft:overworld",
                "[pos] 0.5 65.0 0.5 in minecraft:overworld"), pos, out);
        // The first four blocks are the skyblock nether island, with air at y 40 below it. The
        // last four are the ocean world's island: blackstone at 63, lava at 40 and bedrock at 0.
        String[] want = {"obsidian", "netherrack", "blackstone", "air", "obsidian", "blackstone", "lava", "bedrock"};
        for (int i = 0; i < want.length; i++) assertTrue(b.get(i).startsWith("[block] minecraft:" + want[i] + " "), out);
    }

    @Test
    void helperSitePositionsAndChunkBound() {
        // Helper site positions are pinned per cell index, with negative indices included.
        assertEquals(776, HelperSites.islandX(1));
        assertEquals(-760, HelperSites.islandZ(-1));
        assertEquals(392, HelperSites.ruinX(0));
        assertEquals(-632, HelperSites.ruinZ(-1));
        // There is no island in cell 0,0 but there is one in 0,-1, and cell 1,-1 gets island type
        // 5.
        assertFalse(HelperSites.hasIsland(0, 0));
        assertTrue(HelperSites.hasIsland(0, -1));
        assertEquals(5, HelperSites.islandType(1, -1));
        // ChunkPos 48 covers x 768 to 783, so x 776 lies inside it; the island call accepts a last
        // argument of 7 and throws for 8.
        ChunkAccess c = new ChunkAccess(new ChunkPos(48, 0), -64, 384);
        HelperSites.island(c, 776, 8, 1, true, 7);
        assertThrows(IllegalArgumentException.class, () -> HelperSites.island(c, 776, 8, 1, true, 8));
        for (long seed = 0; seed < 40; seed++) {
            // ChunkPos 24,24 covers x and z 384 to 399, which holds the ruin at 392,392. Even
            // seeds build at y 64, with the flag set true, and odd seeds at y 65.
            ChunkAccess r = new ChunkAccess(new ChunkPos(24, 24), -64, 384);
            int y = seed % 2 == 0 ? 64 : 65;
            HelperSites.ruin(r, 392, 392, y == 64, seed);
            // The workstation at the ruin's corner is the WORKSTATIONS entry chosen by ruinType
            // for the same seed and position.
            assertTrue(r.getBlockState(new BlockPos(391, y, 393)).is(HelperSites.WORKSTATIONS[HelperSites.ruinType(seed, 392, 392)]));
            ChestBlockEntity chest = (ChestBlockEntity) r.getBlockEntity(new BlockPos(392, y, 392));
            int stacks = 0;
            for (int i = 0; i < chest.getContainerSize(); i++) if (!chest.getItem(i).isEmpty()) stacks++;
            assertTrue(stacks >= 3 && stacks <= 5, "seed " + seed + ": " + stacks);
        }
    }

    @Test
    void netherMaterialsAndBaseHeight() {
        // The flat settings have no layers. The boolean picks the lava island (true) or the void
        // island (false), and getBaseColumn is called with null context.
        FlatLevelGeneratorSettings flat = new FlatLevelGeneratorSettings(List.of(), null);
        NetherGenerator voidIsland = new NetherGenerator(flat, false), lavaIsland = new NetherGenerator(flat, true);
        NoiseColumn v = voidIsland.getBaseColumn(8, 8, null, null), l = lavaIsland.getBaseColumn(10, 10, null, null);
        // The void island at 8,8 stacks blackstone, netherrack and obsidian under a portal whose
        // frame tops out at 68, with air below 62.
        assertTrue(v.getBlock(62).is(Blocks.BLACKSTONE) && v.getBlock(63).is(Blocks.NETHERRACK) && v.getBlock(64).is(Blocks.OBSIDIAN)
                && v.getBlock(65).is(Blocks.NETHER_PORTAL) && v.getBlock(68).is(Blocks.OBSIDIAN) && v.getBlock(61).isAir());
        assertTrue(l.getBlock(64).is(Blocks.BLACKSTONE) && l.getBlock(40).is(Blocks.LAVA) && l.getBlock(0).is(Blocks.BEDROCK));
        // The surface at 8,8 is 69, one above the frame's obsidian at 68; at 13,8, off the island,
        // it is 0. For the lava island at 11,11, the surface is 64 and the ocean floor is 1.
        assertEquals(69, voidIsland.getBaseHeight(8, 8, Types.WORLD_SURFACE_WG, null, null));
        assertEquals(65, voidIsland.getBaseHeight(12, 12, Types.OCEAN_FLOOR_WG, null, null));
        assertEquals(0, voidIsland.getBaseHeight(13, 8, Types.WORLD_SURFACE_WG, null, null));
        assertEquals(64, lavaIsland.getBaseHeight(11, 11, Types.WORLD_SURFACE_WG, null, null));
        assertEquals(1, lavaIsland.getBaseHeight(11, 11, Types.OCEAN_FLOOR_WG, null, null));
    }
}

/*
 * Checks world creation through the mod's screens, what each mode places at the start, and that
 * the registered presets and generator codecs decode. The first test clicks through the
 * create-world screens and compares screen titles, button lists and the generator JSON printed
 * when each world starts. The second reads blocks, positions and entities in each new world. The
 * third loads presets and parses hand-written generator JSON.
 */
package dev.ralvifen.skyworlds;

import static dev.ralvifen.skyworlds.Run.has;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.util.List;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import org.junit.jupiter.api.Test;

class WorldChoiceTest {

    @Test
    void worldChoiceGoesThroughTheScreensIntoTheWorld() {
        String out = Run.actions("open-create", "tick", "screen", "click OneBlock", "screen", "click World Type", "click Normal", "click Bonus", "screen",
                "click World Type", "click SkyBlock", "click #1", "screen", "click Back", "screen", "click Ocean", "click #3", "screen", "click Continue",
                "screen", "click World Type", "click SkyBlock", "click #1", "click #2", "click Continue", "click World Type", "click SkyBlock", "screen",
                "click Continue", "screen", "create", "new ocean natural", "new normal", "open-create", "tick", "click Back", "screen", "quit");
        // substring(3, length - 3) drops the "== " and " ==" around each title, so "== Ocean
        // Settings ==" becomes "Ocean Settings".
        assertEquals(List.of("SP SkyWorlds", "Create New World", "Create New World", "SkyBlock Settings", "SP SkyWorlds", "Ocean Settings", "Create New World",
                "SkyBlock Settings", "Create New World", "no screen"), out.lines().filter(l -> l.startsWith("== ")).map(l -> l.substring(3, l.length() - 3)).toList());
        // Each string is a run of consecutive output lines. The started lines show the SkyBlock
        // choices reaching the generator JSON as islands and structures both true, and Ocean's
        // Natural as natural_ocean true.
        has(out, "== SP SkyWorlds ==\n[button] SkyBlock\n[button] Ocean\n[button] OneBlock\n[button] Normal\n[button] Back\n",
                "[button] World Type…\nWorld Type: sp_skyworlds:oneblock\nGenerator: SkyGenerator\n",
                "== SkyBlock Settings ==\n[button] ON\n[button] OFF\n[button] Back\n[button] Continue\n",
                "== Ocean Settings ==\n[button] OFF\n[button] OFF\n[button] Natural\n",
                "World Type: sp_skyworlds:ocean\nGenerator: NoiseBasedChunkGenerator\n",
                "== SkyBlock Settings ==\n[button] ON\n[button] ON\n",
                "[server] started sp_skyworlds:skyblock with SkyGenerator, bonus chest off: {\"type\":\"sp_skyworlds:challenge\",\"settings\":{\"biome\":\"minecraft:plains\"},"
                        + "\"mode\":\"skyblock\",\"challenge_biomes\":{\"mode\":\"skyblock\",\"options\":{\"islands\":true,\"structures\":true}",
                "[server] started sp_skyworlds:ocean with NoiseBasedChunkGenerator, bonus chest off: {\"type\":\"minecraft:noise\",\"biome_source\":"
                        + "{\"type\":\"sp_skyworlds:island_biomes\",\"mode\":\"ocean\",\"options\":{\"natural_ocean\":true}",
                "\"settings\":\"sp_skyworlds:ocean\"}\n",
                "[server] started minecraft:normal with NoiseBasedChunkGenerator, bonus chest off: {\"type\":\"minecraft:noise\",\"biome_source\":{\"type\":\"minecraft:multi_noise\"");
        // The screen shows Bonus Chest ON, yet each started line above says bonus chest off.
        assertTrue(out.contains("[button] Bonus Chest: ON") && !out.contains("skyworlds.") && !out.contains("Exception"), out);
    }

    @Test
    void eachModeStartsWithItsSetupAndNormalWithNone() {
        String out = Run.actions("new skyblock", "pos", "block 0 64 0", "block 3 64 3", "block 3 62 2", "block 0 61 0", "block -2 65 -2",
                "block -2 69 -2", "block -2 70 -2", "block 2 65 2", "new oneblock", "pos", "block 0 64 0", "new ocean", "pos", "block 0 63 0",
                "block 0 64 0", "entities", "new normal", "pos", "block 2 65 2", "entities", "quit");
        // Splitting on the start marker puts the skyblock, oneblock, ocean and normal worlds at
        // indexes 1 to 4; index 0 holds what came before the first start.
        String[] worlds = out.split("\\[server\\] started ");
        String spawn = "[pos] 0.5 65.0 0.5 in minecraft:overworld\n";
        // Dropping the biome suffix and "[block] " lets the expected block list and chest slots
        // match as one piece of text.
        has(worlds[1].replace(" biome minecraft:plains", "").replace("[block] ", ""), spawn, "grass_block\nminecraft:air\nminecraft:dirt\nminecraft:air\nminecraft:oak_log\nminecraft:oak_log\n"
                + "minecraft:oak_leaves", "chest\nslot 0: 1 minecraft:lava_bucket\nslot 1: 2 minecraft:ice\nslot 2: 2 minecraft:oak_sapling\nslot 3: 8 minecraft:dirt\n"
                + "slot 4: 4 minecraft:wheat_seeds\nslot 5: 1 minecraft:melon_seeds\nslot 6: 1 minecraft:pumpkin_seeds\nslot 7: 1 minecraft:sugar_cane\nslot 8: 8 minecraft:bread\nslot 9: 12 minecraft:string\n");
        has(worlds[2], spawn, "[block] minecraft:grass_block biome");
        // Ocean has water at 0, 63, 0 with air above, one tagged starter entity at spawn, and
        // three starter items.
        has(worlds[3], spawn, "[block] minecraft:water biome minecraft:ocean\n[block] minecraft:air biome", " at 0.5 65.0 0.5 tags [sp_skyworlds_starter]\n",
                "slot 0: 1 minecraft:grass_block\n", "slot 1: 1 minecraft:dirt\n", "slot 2: 1 minecraft:oak_sapling\n");
        assertEquals(1, worlds[3].split("minecraft:oak_chest_boat").length - 1, worlds[3]);
        // A normal world gets no spawn move, chest, boat or item.
        assertFalse(worlds[4].contains(spawn) || worlds[4].contains("minecraft:chest ") || worlds[4].contains("boat") || worlds[4].contains("slot"), worlds[4]);
    }

    @Test
    void presetsDecodeWithTheRegisteredCodecsAndWrongFieldsFail() {
        new SkyWorlds().onInitialize();
        for (String mode : List.of("skyblock", "ocean", "oneblock")) {
            var dims = WorldPreset.load(SkyWorlds.id(mode)).getOrThrow().createWorldDimensions();
            var layers = ((SkyGenerator) dims.overworld()).settings().getLayers();
            assertEquals(mode, ((SkyGenerator) dims.overworld()).mode);
            // Ocean must have 128 flat layers topped by water, giving "128
            // Block{minecraft:water}"; the other modes have no layers and give "0".
            assertEquals(mode.equals("ocean") ? "128 Block{minecraft:water}" : "0", layers.size() + (layers.isEmpty() ? "" : " " + layers.getLast().getBlock()));
            // Only the ocean preset sets the nether generator's lava flag.
            assertEquals(mode.equals("ocean"), ((NetherGenerator) dims.get(LevelStem.NETHER).orElseThrow().generator()).lava);
            assertTrue(dims.get(LevelStem.END).orElseThrow().generator() instanceof NoiseBasedChunkGenerator);
        }
        assertEquals(64, NoiseGeneratorSettings.load(SkyWorlds.id("ocean")).getOrThrow().seaLevel());
        String sky = "{'type':'sp_skyworlds:challenge','settings':{'biome':'minecraft:plains'},'mode':'%s'}", nether = "{'type':'sp_skyworlds:nether_island','settings':{'biome':'minecraft:plains'}%s}";
        for (String json : List.of(sky.formatted("oneblock"), sky.formatted("sky"), nether.formatted(",'lava':true"), nether.formatted("")))
            assertEquals(json.contains("sky'") || !json.contains("mode") && !json.contains("lava"), ChunkGenerator.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).error().isPresent(), json);
    }
}

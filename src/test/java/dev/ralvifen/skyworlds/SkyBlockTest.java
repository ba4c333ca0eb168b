/*
 * Exercises SkyBlock through scripted runs, and calls SbConfig and SbGeneration directly at the
 * bottom. The script tests change settings through the /sbsettings screens and then read blocks,
 * entities, chat, positions and screens back from the output. EDIT opens the editor, event enables
 * one event, and bad expects validate to refuse one edit.
 */
package dev.ralvifen.skyworlds;

import static dev.ralvifen.skyworlds.Run.has;
import static dev.ralvifen.skyworlds.Run.lines;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import org.junit.jupiter.api.Test;

class SkyBlockTest {
    static final String EDIT = "op\ngamemode creative\n/sbsettings\n";

    /**
     * Appends quit so every run ends, and fails the test when the output contains "Exception".
     */
    static String run(String script) {
        Run.Result r = Run.start(script + "quit\n");
        assertFalse(r.has("Exception"), r.toString());
        return r.output();
    }
    /**
     * Turns on the named event, sets schedule field 1 to the interval and field 3 to 10, then
     * leaves the page.
     */
    static String event(String name, int interval) { return "click Events\nclick " + name + "\nclick Enabled\nclick Schedule\ntype 1 " + interval + "\ntype 3 10\nesc\n"; }

    @Test
    void generationFollowsSavedSettings() {
        String out = run("new skyblock islands structures\nblock 776 64 8\nblock 777 68 8\nblock 8 64 8\nblock 392 65 392\nblock 390 66 390\n"
                + "block 391 67 390\ntp 200 65 400\ntick\nstructures\n" + EDIT + "click Helper islands\nclick Layout\ntype 1 512\nesc\n"
                + "click Structures\nclick Turn\nesc\nclick Save\nblock 520 64 8\nblock 1416 65 1416\n");
        // substring(18) strips the 18-character prefix "[block] minecraft:". The first six blocks
        // are read under the saved defaults, and the last two after the helper island spacing is
        // set to 512.
        assertEquals(List.of("grass_block biome minecraft:birch_forest", "birch_leaves[distance=1] biome minecraft:birch_forest",
                "air biome minecraft:plains", "chest biome minecraft:plains", "stone_bricks biome minecraft:plains",
                "stone_brick_slab biome minecraft:plains", "grass_block biome minecraft:birch_forest", "air biome minecraft:plains"),
                lines(out, "[block] minecraft:").stream().map(l -> l.substring(18)).toList(), out);
        has(out, "[block] slot 0: ");
        assertFalse(out.contains("[structure]"), out);
    }

    @Test
    void eventsAnnounceBuildFightDropAndCleanUp() {
        // Enables Airdrop at 150 and Mini and Boss at 60 through event, sets field 3 of Mini's
        // platform layout to 30, then plays survival on normal difficulty.
        String out = run("new skyblock\n" + EDIT + event("Airdrop", 150) + event("Mini", 60)
                + "click Events\nclick Mini\nclick Platform\nclick Layout\ntype 3 30\nesc\n" + event("Boss", 60)
                + "click Save\nesc\ngamemode survival\ndifficulty normal\ntick 1300\n/sb\nclick Active\nscreen\nesc\nesc\ntick 140\nentities\n"
                // The mini boss is entity #3 for this seed and script.
                + "kill 3\ntick 20\ninv\nuse -80 64 69\nbreak -70 64 69\ntp -74 65 70\ntick 620\nblock -75 64 69\nblock -80 64 69\npos\n"
                + "tick 240\nentities\ngamemode creative\ntick 20\ngamemode survival\ntick 3000\nblock 50 65 33\n/sb\nclick Guide\nscreen\n");
        has(out, "[chat] Mini Boss in 10 seconds at -75, 64, 69: needs a 11×11 platform", "[overlay] Mini Boss (coming) at -75, 64, 69 · 9s",
                "The platform is ready.", "tags [sp_sb_event] health 80.0/80.0 named \"Mini Boss\"", "[chat] Mini Boss won!",
                "[inv] slot 0: 3 minecraft:diamond", "[pos] 0.5 65.0 0.5",
                "health 200.0/200.0 named \"Boss\"", "[chat] Boss failed.", "[chat] Airdrop in 10 seconds at 50, 64, 33",
                "[particles] 24 minecraft:end_rod", "[chat] Airdrop won!", "[block] slot 0: ", "Victories: 1");
        // Exactly three block reads: -75 64 69 must be air, -80 64 69 smooth stone after the Mini
        // Boss, and 50 65 33 a chest after the airdrop.
        assertEquals(List.of("[block] minecraft:air biome minecraft:plains", "[block] minecraft:smooth_stone biome minecraft:plains",
                "[block] minecraft:chest biome minecraft:plains"), lines(out, "[block] minecraft:"), out);
        assertEquals(1, lines(out, "[chat] Mini Boss won!").size(), out);
    }

    @Test
    void deferredBattleRetriesWithOneFreshSetOfMobs() {
        StringBuilder ground = new StringBuilder();
        for (int x = 13; x <= 19; x++) for (int z = -3; z <= 3; z++) ground.append("set ").append(x).append(" 64 ").append(z).append(" stone\n");
        // The player stands on the built 7×7 ground at 16, 64, 0, so the first try has no room for all 25 mobs.
        String out = run("new skyblock\n" + EDIT + event("Mini", 60) + "click Events\nclick Mini\nclick Schedule\ntype 4 16\ntype 5 16\nesc\n"
                + "click Events\nclick Mini\nclick Platform\nclick Platform built\nclick Layout\ntype 1 7\nesc\nclick Events\nclick Mini\nclick Combat\ntype 2 25\nesc\n"
                + "click Save\nesc\ngamemode survival\ndifficulty normal\ntick 1300\n" + ground + "tp 16 65 0\ntick 200\nentities\ntp 0 65 0\ntick 1200\nentities\n");
        // The first try at the deferred battle must fail and retry 60 seconds later; the second
        // try then starts with all 25 opponents.
        has(out, "[chat] The platform is not ready: next try in 60 seconds.", "[chat] Mini Boss has begun: defeat 25 opponents");
        // Exactly 25 zombies, so the two tries together produced one set.
        assertEquals(25, lines(out, "[entity] minecraft:zombie").size(), out);
    }

    @Test
    void fallRescueHonoursSwitchLimitAndCooldown() {
        String out = run("new skyblock\ntp 3 -5 3\ntick 20\npos\n" + EDIT + "click Fall rescue\nclick Turn\nesc\nclick Fall rescue\nclick Parameters\n"
                + "type 1 2\ntype 2 5\nesc\nclick Save\nesc\ngamemode survival\ntp 1 65 1\ntick 20\ntp 3 -5 3\ntick 20\npos\ntp 3 -5 3\ntick 20\npos\n"
                + "tick 100\npos\ntp 3 -5 3\ntick 100\npos\n");
        String low = "[pos] 3.0 -5.0 3.0 in minecraft:overworld", safe = "[pos] 1.5 65.0 1.5 in minecraft:overworld";
        // Rescue is off at first, so the player stays low. With field 1 = 2 and field 2 = 5, the
        // next fall is rescued to the centre of the block at 1, 65, 1. A fall 20 ticks later stays
        // low until 100 more ticks pass. The third fall stays low, so there are two rescues.
        assertEquals(List.of(low, safe, low, safe, low), lines(out, "[pos]"), out);
        assertEquals(2, lines(out, "[chat] You fell into the void and were brought back").size(), out);
    }

    @Test
    void viewAndEditorFollowRightsAndValidation() {
        String spacing = "/sb\nclick Structures\nscreen\n", edit = "click Structures\nclick Layout\ntype 1 ";
        // The first /sbsettings comes before op and is hidden; the second comes as op but not in
        // Creative. Spacing 1000 is then refused and 1008 saved.
        String out = run("new skyblock\n/sbsettings\nop\n/sbsettings\ngamemode creative\n/sb\nscreen\nclick Guide\nscreen\n/sbsettings\n" + edit
                + "1000\nesc\nclick Save\nscreen\n" + spacing + "/sbsettings\n" + edit + "1008\nesc\nclick Save\nscreen\n" + spacing);
        has(out, "[chat] Unknown or incomplete command", "[chat] Only operators in Creative mode", "Read-only view.", "World days: 0",
                "Victories: 0", "== Invalid Settings ==", "Spacing must be a multiple of 16", "Spacing: 1024", "Settings saved.", "Spacing: 1008");
        // The shown 1024 must come before "Settings saved.", so the refused 1000 left the stored
        // spacing unchanged.
        assertTrue(out.indexOf("Spacing: 1024") < out.indexOf("Settings saved."), out);
    }

    static void bad(String message, Consumer<SbConfig> edit) {
        SbConfig c = new SbConfig();
        edit.accept(c);
        // Only the text before the first colon is compared, so details after it may change.
        assertEquals(message, assertThrows(IllegalArgumentException.class, c::validate).getMessage().split(":")[0]);
    }

    @Test
    void validateRefusesEachBrokenRule() {
        new SbConfig().validate();
        bad("Spacing must be a multiple of 16", c -> c.structureSpacing = 1000);
        bad("Island spacing", c -> c.islandSpacing = 32);
        bad("Platform size must be odd", c -> c.events.get(0).size = 12);
        bad("Maximum distance", c -> c.events.get(1).maxDistance = 20);
        bad("At least one positive weight required", c -> c.biomeWeights.replaceAll(w -> 0));
        bad("Invalid weights", c -> c.structureWeights.add(1));
        bad("Invalid event type", c -> c.events.get(2).kind = "airdrop");
        bad("Rescue cooldown", c -> c.rescueCooldown = 0);
    }

    @Test
    void islandAndWeightedChoiceRules() {
        SbConfig c = new SbConfig();
        c.islands = true;
        // Cell 0, 0 never gets a helper island. Cell 1, 0 gets one at the default chance, but not
        // at chance 0 or with islands off.
        assertFalse(SbGeneration.island(c, 0, 0));
        assertTrue(SbGeneration.island(c, 1, 0));
        c.islandChance = 0;
        assertFalse(SbGeneration.island(c, 1, 0));
        c.islandChance = 100;
        c.islands = false;
        assertFalse(SbGeneration.island(c, 1, 0));
        Set<Integer> seen = new HashSet<>();
        // Over 50 seeds, weights 0, 3, 0, 1 must yield only indexes 1 and 3: never a zero-weight
        // index, and both positive ones at least once.
        for (int x = 0; x < 50; x++) seen.add(SbGeneration.choose(List.of(0, 3, 0, 1), SbGeneration.seed(x, 7)));
        assertEquals(Set.of(1, 3), seen);
        // Default biome weights must give the same type as HelperSites.islandType; with only the
        // seventh weight positive, the result is index 6.
        assertEquals(HelperSites.islandType(2, 5), SbGeneration.biomeType(c, 2, 5));
        c.biomeWeights = new ArrayList<>(List.of(0, 0, 0, 0, 0, 0, 1));
        assertEquals(6, SbGeneration.biomeType(c, 2, 5));
    }
}

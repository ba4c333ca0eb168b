/*
 * Covers ocean mode: the starter boat, the levelled ocean rod and its catch tables, the guide
 * screen, rod recovery, and the limits of the saved record and the outline packet. Scripted tests
 * run the launcher through Run and count or locate chat and inventory lines. The pure tests call
 * OceanFishing's static level, threshold, group and table functions and the codecs directly.
 */
package dev.ralvifen.skyworlds;

import static dev.ralvifen.skyworlds.OceanFishing.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class OceanTest {
    /**
     * Counts lines, so text that appears twice on one line counts once.
     */
    static long count(String out, String text) { return out.lines().filter(l -> l.contains(text)).count(); }

    @Test
    void job12StarterBoatSeatsOnce() {
        String out = Run.actions("new ocean\nentities\npos\ntick\npos\nentities\nrestart\ntick 3\npos\n");
        List<String> pos = out.lines().filter(l -> l.startsWith("[pos]")).toList();
        // Before the first tick the boat carries the starter tag and the player is not riding.
        // After a tick the player rides it and the tag is gone, so after the restart the player is
        // not seated again.
        assertTrue(out.contains("boat #1 at 0.5 65.0 0.5 tags [sp_skyworlds_starter]") && !pos.get(0).contains("riding"), out);
        assertTrue(pos.get(1).endsWith("riding minecraft:oak_chest_boat") && out.contains("boat #1 at 0.5 65.0 0.5 tags []"), out);
        assertFalse(pos.get(2).contains("riding"), out);
    }

    @Test
    void job13LevelledRod() {
        // Ten catches with the ocean rod come first, then a creative catch, then a catch with a
        // plain rod in slot 6. The script then switches back to slot 0, enchants, opens the guide,
        // restarts and moves to a skyblock world.
        String out = Run.actions("new ocean\ntick\n" + "fish\n".repeat(10) + "inv\ngamemode creative\nfish\ngamemode survival\ngive fishing_rod\n"
                + "hold 6\nfish\nhold 0\ninv\nenchant luck_of_the_sea 3\n/ow\nscreen\nrestart\ntick\nnew skyblock\ngive fishing_rod\nfish\ninv\n");
        // Ten catches reach level 2 exactly, matching threshold(2) = 10, and the rod is handed out
        // only once.
        assertEquals(1, count(out, "You got an ocean rod!"), out);
        assertEquals(1, count(out, "reached level 2!"), out);
        // a is the first inventory listing after the level-up and b is the next one; the lines of
        // the first, after the rod's slot, are the catches.
        int a = out.indexOf("[inv] slot 0", out.indexOf("reached level 2!")), b = out.indexOf("[inv] slot 0", a + 1), caught = 0;
        for (String line : out.substring(a, b).lines().skip(1).toList()) {
            String[] w = line.split(" ");
            // Words 3 and 4 of an inventory line are the count and the item id; each item must
            // belong to a level-1 group.
            assertTrue(groups(1).stream().anyMatch(g -> g.items().contains(w[4])), line);
            caught += Integer.parseInt(w[3]);
        }
        // The stack counts add up to the ten catches.
        assertEquals(10, caught, out);
        // no count from the creative and the plain-rod catch
        assertTrue(out.startsWith("[inv] slot 0: 1 minecraft:fishing_rod \"Ocean Rod\" unbreakable | Level 2 | 0 / 12", b), out);
        assertTrue(out.contains("[inv] slot 6: 1 minecraft:fishing_rod\n"), out);
        // 10692 is also the highest count the saved-record codec accepts.
        assertTrue(out.contains("Luck of the Sea 3") && out.contains("Level 2 · 10 of 10692 catches"), out);
        // In a skyblock world a plain rod still catches items, but no rod shows level lore.
        String sky = out.substring(out.indexOf("started sp_skyworlds:sky"));
        assertTrue(sky.contains("slot 1: 1 minecraft:") && !sky.contains("| Level"), out);
    }

    @Test
    void job14GuideScreen() {
        // s[1] is the skyblock preview and s[2] is level 1. Nine "›" clicks reach level 10 in
        // s[3], and "‹" returns to 9 in s[4]. s[5] and s[6] are the Rules and Levels pages, and
        // s[7] follows dropping the rod.
        String[] s = Run.actions("new skyblock\n/ow\nscreen\nnew ocean\ntick\n/ow\nscreen\n" + "click ›\n".repeat(9) + "screen\nclick ‹\nscreen\n"
                + "click Rules\nscreen\nesc\nclick Levels\nscreen\nesc\nesc\ndrop\n/ow\nscreen\n").split("== Ocean Fishing ==");
        assertEquals(8, s.length, String.join("==", s));
        assertTrue(s[1].contains("Preview: ocean rods level up"), s[1]);
        assertTrue(s[2].contains("Level 1 · 0 of 10692 catches") && count(s[2], "20.00%") == 4, s[2]);
        assertTrue(s[3].contains("Level 10 ·") && count(s[3], "16.25%") == 4 && s[3].contains("(Coal Ore)"), s[3]);
        assertTrue(s[4].contains("Level 9 ·") && !s[4].contains("(Coal Ore)"), s[4]);
        // The "+14" is threshold(4) − threshold(3) = 36 − 22.
        assertTrue(s[5].contains("Lost it? Type /rod.") && s[6].contains("Level 3 · 22 catches in total · +14"), s[5] + s[6]);
        assertTrue(s[7].contains("You have no ocean rod"), s[7]);
    }

    @Test
    void job15RodRecovery() {
        // The recovery prompt given before "tick 601" lapses, since 601 ticks is past 30 seconds
        // at 20 ticks a second, so the prompt appears twice before a new rod is made. Nine ender
        // chests are then placed: one at 5,65,8 and eight along z 9.
        String out = Run.actions("new ocean\ntick\n" + "fish\n".repeat(10) + "/rod\nset 3 65 3 chest\ndrop 3 65 3\n/rod\noutlines\nportal\noutlines\n/rod\n"
                + "tick 601\n/rod\n/rod\ndrop ender\nset 5 65 8 ender_chest\n" + "set %d 65 9 ender_chest\n".repeat(8).formatted(9, 10, 11, 12, 13, 14, 15, 16)
                + "/rod\noutlines\ntp 200 65 200\ngive dirt 2304\n/rod\nnew skyblock\n/rod\n");
        assertTrue(out.contains("You already have your ocean rod."), out);
        assertTrue(out.contains("Chest at 3, 65, 3\n[outlines] 1\n[outline] box 3.05 64.99 3.05 to 3.95"), out);
        assertTrue(out.contains("[outlines] 0"), out);
        // One prompt lapsed and the next one was confirmed.
        assertEquals(2, count(out, "Type /rod again within 30 seconds"), out);
        assertTrue(out.contains("new ocean rod at level 2."), out);
        assertEquals(8, count(out, "Ender Chest at"), out);
        // Chat lists eight ender chests in the order shown and sums up the ninth, while all nine
        // get outlines.
        assertTrue(out.contains("at 10, 65, 9\n[chat] Ender Chest at 5, 65, 8\n[chat] Ender Chest at 11,") && out.contains("…and 1 more\n[outlines] 9"), out);
        // 2304 dirt is 36 slots of 64, which fills the inventory.
        assertTrue(out.contains("inventory is full") && out.contains("[chat] Rod recovery works in Ocean worlds only"), out);
    }

    @Test
    void levelsFollowThresholds() {
        // Thresholds clamp: levels below 1 give 0, and 100 or above give MAX_CATCHES.
        assertEquals(List.of(0, 0, 10, 22, 36, MAX_CATCHES, MAX_CATCHES),
                List.of(threshold(-3), threshold(1), threshold(2), threshold(3), threshold(4), threshold(100), threshold(101)));
        // level inverts threshold at each boundary: threshold(n) maps to n, and one catch fewer
        // maps to n − 1, within the clamp of 1 to 100.
        for (int level = 2; level <= 100; level++) {
            assertEquals(level, level(threshold(level)));
            assertEquals(level - 1, level(threshold(level) - 1));
        }
        assertEquals(List.of(1, 100), List.of(level(-5), level(1_000_000)));
    }

    @Test
    void groupsAndLuckTable() {
        // At every level the group percents total 100, and each luck table from 0 to 3 totals 100
        // within 1e-9.
        for (int level = 1; level <= 100; level++) {
            assertEquals(100, groups(level).stream().mapToInt(Group::percent).sum(), "" + level);
            for (int luck = 0; luck <= 3; luck++) assertEquals(100, table(level, luck).stream().mapToDouble(CatchGroup::percent).sum(), 1e-9);
        }
        // Each stage after the first changes the group list.
        for (int stage : STAGES) if (stage > 1) assertNotEquals(groups(stage - 1), groups(stage), "" + stage);
        assertEquals(List.of("fish", "supplies"), groups(1).stream().map(Group::name).toList());
        assertEquals(1, groups(100).getLast().percent());
        // Luck above 3 yields the same table as luck 3.
        assertEquals(6.651, table(40, 3).get(3).percent(), 1e-3);
        assertEquals(table(40, 3), table(40, 9));
    }

    @Test
    void savedRecordAndOutlinePacketLimits() {
        var codec = Recovery.TYPE.codec();
        // Progress parses to 5, while 10693 and −1 fail, so stored counts stay within 0 to 10692.
        assertEquals(5, codec.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"a\":5}")).result().orElseThrow().progress.get("a"));
        for (String bad : List.of("{\"a\":10693}", "{\"a\":-1}")) assertTrue(codec.parse(JsonOps.INSTANCE, JsonParser.parseString(bad)).result().isEmpty());
        // 64 targets round-trip; 65 encode without error but make decoding throw.
        for (int n : new int[] {64, 65}) {
            var buf = new RegistryFriendlyByteBuf();
            var packet = new RodOutlineNetwork.Outline(Identifier.parse("overworld"), Collections.nCopies(n, new RodOutlineNetwork.Target(new BlockPos(1, -2, 3), -1)));
            RodOutlineNetwork.Outline.CODEC.encode(buf, packet);
            if (n == 64) assertEquals(packet, RodOutlineNetwork.Outline.CODEC.decode(buf));
            else assertThrows(IllegalArgumentException.class, () -> RodOutlineNetwork.Outline.CODEC.decode(buf));
        }
    }
}

/*
 * Tests OneBlock mode: breaking and refilling the core block, events after breaks, battles, and
 * the validation of ObConfig and ObRules. Small helpers build console scripts. rep repeats a line,
 * plat lays stone around the core, phase edits one phase in the settings editor, and EDIT and SAVE
 * wrap an editing session; all extracts the first capture group of each match.
 */
package dev.ralvifen.skyworlds;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Pattern;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;

class OneBlockTest {
    static String rep(String line, int n) { return (line + "\n").repeat(n); }
    /**
     * Returns group 1 of every match, so each regex must have a capturing group.
     */
    static List<String> all(String out, String regex) {
        var m = Pattern.compile(regex).matcher(out); var l = new ArrayList<String>(); while (m.find()) l.add(m.group(1)); return l;
    }
    /**
     * Puts stone at y 64 on a grid with the given step across −r to r, skipping the core at 0,0.
     * For example, plat(2, 6) uses x and z of −6, −4 … 6: 49 points minus the core, so 48 blocks.
     */
    static String plat(int step, int r) {
        var s = new StringBuilder();
        for (int x = -r; x <= r; x += step) for (int z = -r; z <= r; z += step) if (x != 0 || z != 0) s.append("set " + x + " 64 " + z + " stone\n");
        return s.toString();
    }
    /**
     * Opens phase n, sets its length and cooldown, and raises the chosen event field to 100%. It
     * then backs out to the phase list, which a following phase call or SAVE expects.
     */
    static String phase(int n, int length, int chance, int cooldown) {
        return "click " + n + ".\ntype 2 " + length + "\nclick Events\nclick Chances\ntype " + chance + " 100\ntype 7 " + cooldown + "\nesc\nesc\nclick Back\n";
    }
    /**
     * EDIT gives op and creative and opens the phase list. SAVE saves, waits a tick, closes the
     * screen and returns to survival.
     */
    static final String EDIT = "op\ngamemode creative\n/obsettings\ntick\nclick Phases\n", SAVE = "click Back\nclick Save\ntick\nesc\ngamemode survival\n";

    @Test
    void job3BreaksCountAndRefillTheCore() {
        // Six survival breaks refill the core as dirt, oak log, dirt, oak log, clay and grass
        // block. A creative break and a manual clear are not counted, and the cleared core is
        // filled again after 20 ticks.
        String out = Run.start("new oneblock\n" + rep("break 0 64 0\nblock 0 64 0", 6) + "gamemode creative\nbreak 0 64 0\nblock 0 64 0\n"
                + "set 0 64 0 air\nblock 0 64 0\ntick 20\nblock 0 64 0\nquit\n").output();
        assertEquals(List.of("dirt", "oak_log", "dirt", "oak_log", "clay", "grass_block", "grass_block", "air", "grass_block"),
                all(out, "\\[block\\] minecraft:(\\w+)"), out);
        assertTrue(out.contains("[overlay] Blocks mined: 1 · Meadow") && out.contains("[overlay] Blocks mined: 6 · Meadow"), out);
        // The creative break did not raise the count to 7.
        assertFalse(out.contains("Blocks mined: 7"), out);
    }

    @Test
    void job4EventsAfterABreak() {
        // Rewards land at 25 and 50 mined. Five phases are then edited so each raises a different
        // event to 100%, and the later breaks walk through them.
        String out = Run.start("new oneblock\n" + rep("break 0 64 0", 25) + "inv\n" + rep("break 0 64 0", 25) + "inv\n" + EDIT
                + phase(1, 51, 1, 1) + phase(2, 1, 2, 1) + phase(3, 3, 3, 2) + phase(4, 1, 4, 1) + phase(5, 1, 5, 1) + SAVE + plat(1, 3)
                + "break 0 64 0\nbreak 0 64 0\nbreak 0 64 0\ndifficulty peaceful\nbreak 0 64 0\nentities\ndifficulty easy\nbreak 0 64 0\nentities\n"
                + "break 0 64 0\nblock 0 64 0\nbreak 0 64 0\ninv\nquit\n").output();
        assertTrue(out.contains("[inv] slot 0: 1 minecraft:oak_sapling\n[overlay] Blocks mined: 26"), out);
        assertTrue(out.contains("[inv] slot 1: 1 minecraft:wheat_seeds\n"), out);
        var passive = Pattern.compile("minecraft:(cow|pig|sheep|chicken|rabbit) #\\d+ at (\\S+) 65.0 (\\S+) ").matcher(out);
        assertTrue(passive.find(), out);
        double dx = Double.parseDouble(passive.group(2)) - 0.5, dz = Double.parseDouble(passive.group(3)) - 0.5;
        // The passive mob stands 2 to 4 blocks from the core centre at 0.5,0.5: a squared distance
        // of 4 to 16.
        assertTrue(dx * dx + dz * dz >= 4 && dx * dx + dz * dz <= 16, passive.group());
        // Two angry mobs target the player, #1.
        assertEquals(2, all(out, "minecraft:(wolf|bee|polar_bear) #\\d+ .* targets #1 angry").size(), out);
        // once: none within the cooldown (53) nor on peaceful (54), and the cooldown did not restart (55)
        assertEquals(1, all(out, "minecraft:(zombie|skeleton|spider|creeper|husk|stray) #").size(), out);
        assertTrue(out.contains("[chat] You found a Normal chest!\n") && out.contains("[block] named \"Normal Chest\"\n[block] slot 0: "), out);
        assertTrue(out.contains("[inv] slot 2: "), out);
    }

    @Test
    void job5Battles() {
        // The first battle is refused with only two stones beside the core; plat(2, 6) then makes
        // room. Seven starts equal one win plus six losses. The six later battles are each
        // followed by one of: 12000 ticks passing, creative mode, kill 1, moving to x 70, moving
        // to x 300 and back, and peaceful.
        String mobs = "entities\n", out = Run.start("new oneblock\nset 2 64 0 stone\nset -2 64 0 stone\n" + EDIT + "click 1.\nclick Events\nclick Chances\ntype 6 100\ntype 7 1\nesc\nesc\nclick Back\n"
                + SAVE + "break 0 64 0\n" + mobs + plat(2, 6) + "break 0 64 0\n" + mobs + "tick 20\nkill sp_skyworlds_battle\ntick 20\ninv\n"
                + "break 0 64 0\ntick 12000\n" + mobs + "break 0 64 0\ngamemode creative\ntick 20\n" + mobs + "gamemode survival\nbreak 0 64 0\nkill 1\n" + mobs
                + "break 0 64 0\ntp 70 65 0\ntick 20\n" + mobs + "tp 0.5 65 0.5\nbreak 0 64 0\ntp 300 65 0\ntick 20\ntp 0.5 65 0.5\ntick\n" + mobs + "break 0 64 0\ndifficulty peaceful\ntick 20\n" + mobs + "quit\n").output();
        assertTrue(out.contains("[chat] Not enough room around the block for a battle."), out);
        assertEquals(10, all(out, "(tags \\[sp_skyworlds_battle\\])").size(), out);
        assertEquals(7, all(out, "(\\[chat\\] Battle! Defeat 10 mobs\\.)").size(), out);
        // A battle starts with 599 seconds shown, and the loss message follows the "1s left"
        // overlay.
        assertTrue(out.contains("[overlay] Battle: 0 / 10 defeated · 599s left") && out.contains("· 1s left\n[chat] The battle is lost."), out);
        assertTrue(out.contains("[chat] You won the battle!") && out.contains(" 3 minecraft:diamond"), out);
        assertEquals(6, all(out, "(\\[chat\\] The battle is lost\\.)").size(), out);
    }

    @Test
    void configPhasesAndValidation() {
        // With lengths of 100 and 200 and phases 3 and 4 removed, three phases remain. Blocks 0–99
        // fall in phase 0 and 100–299 in phase 1; from 300 on, even 2^40, it is phase 2, so
        // start(2) is 300.
        var c = ObConfig.defaults(); c.validate(); c.phases.get(0).length = 100; c.phases.get(1).length = 200; c.phases.subList(3, 5).clear();
        assertEquals(List.of(0, 1, 1, 2, 2), List.of(c.phase(99), c.phase(100), c.phase(299), c.phase(300), c.phase(1L << 40)));
        assertEquals(List.of(0L, 300L), List.of(c.start(0), c.start(2)));
        // Editing phase 1's rules changes what rules(100) returns, while block 99 still uses phase
        // 0's cooldown of 10.
        c.editRules(1).cooldown = 7; assertEquals(List.of(10, 7), List.of(c.rules(99).cooldown, c.rules(100).cooldown));
        // Each case breaks one rule: chances of 60 and 41 total 101, there are no phases, a block
        // is unknown, barrier is used as a block, wolf is listed as passive, battle chance is 101,
        // or the cooldown is 0.
        List<Consumer<ObConfig>> bad = List.of(x -> { x.chestChance = 60; x.rewardChance = 41; }, x -> x.phases.clear(), x -> x.phases.get(0).blocks.add("minecraft:nope"),
                x -> x.phases.get(0).blocks.add("minecraft:barrier"), x -> x.passive.add("minecraft:wolf"), x -> x.editRules(0).battleChance = 101, x -> x.cooldown = 0);
        for (var b : bad) { var x = ObConfig.defaults(); b.accept(x); assertThrows(IllegalArgumentException.class, x::validate); }
    }

    @Test
    void rulesValidatePickAndGear() {
        // The legacy rules built from the defaults are valid, and each mutation below breaks
        // exactly one rule.
        ObRules.legacy(ObConfig.defaults()).validate();
        List<Consumer<ObRules>> bad = List.of(r -> r.chests.get(1).chance = 1, r -> r.battle.seconds = 29, r -> r.hostile.forEach(m -> m.weight = 0),
                r -> r.passive.get(0).gear.get(1).item = "minecraft:diamond_helmet", r -> r.angry.set(1, new ObRules.MobRule("minecraft:wolf")), r -> r.chests.get(0).maxRolls = 0);
        for (var b : bad) { var r = ObRules.legacy(ObConfig.defaults()); b.accept(r); assertThrows(IllegalArgumentException.class, r::validate); }
        // An empty item fits 0. A diamond helmet fits 0 but not 1, a stick fits 5 but not 0, and
        // an unknown item does not fit.
        assertTrue(ObRules.gearFits("", 0) && ObRules.gearFits("minecraft:diamond_helmet", 0) && ObRules.gearFits("minecraft:stick", 5));
        assertFalse(ObRules.gearFits("minecraft:diamond_helmet", 1) || ObRules.gearFits("minecraft:stick", 0) || ObRules.gearFits("minecraft:nope", 4));
        var seen = new java.util.HashSet<Integer>(); var rnd = RandomSource.create(7);
        // Over 200 seeded draws with weights 100, 0 and 50, the zero-weight entry never comes up
        // and the other two both do.
        for (int i = 0; i < 200; i++) seen.add(ObRules.pick(List.of(100, 0, 50), w -> w, rnd));
        assertEquals(java.util.Set.of(100, 50), seen);
    }
}

/*
 * Checks that saved data outlives restarts and that broken saves are refused. One long script
 * plays SkyBlock, OneBlock and Ocean worlds with restarts between them, then looks for state that
 * carried over. SavedJson.CODEC is pinned on reading whole or split strings and on splitting long
 * ones. Edited save files are expected to be reported and replaced.
 */
package dev.ralvifen.skyworlds;

import static dev.ralvifen.skyworlds.Run.has;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SavedStateTest {
    /**
     * Opens the One Block editor as a creative operator and walks to the Chances page of the first
     * event; callers append their own type and esc lines.
     */
    private static final String EDIT_OB = "op\ngamemode creative\n/obsettings\nclick Events\nclick #1\nclick Chances\n";

    @Test
    void everyWorldKeepsItsStateAcrossRestart() {
        StringBuilder floor = new StringBuilder();
        // Lays 9 × 3 = 27 stone blocks at y 64 for x -4..4 and z 2..4, so the later tp to 3.5 65
        // 3.5 stands on this floor.
        for (int x = -4; x <= 4; x++) for (int z = 2; z <= 4; z++) floor.append("set ").append(x).append(" 64 ").append(z).append(" stone\n");
        String out = Run.start("new skyblock\nop\ngamemode creative\n/sbsettings\nclick Fall\nclick Turn\nclick Back\nclick Events\nclick Mini\n"
                + "click Enabled\nclick Schedule\ntype 3 10\nclick Back\nclick Save\nesc\ngamemode survival\ntick 36220\nkill 3\n"
                + "set 30 64 30 stone\ntp 30.5 65 30.5\ntick 40\nrestart\ntp 0.5 -5 0.5\ntick 40\npos\n/sb\nclick Guide\nscreen\nesc\n/sb\nclick Fall\nscreen\nesc\n"
                + "new oneblock\n" + floor + "tp 3.5 65 3.5\nportal\nrestart\nportal\npos\n" + EDIT_OB + "type 6 100\ntype 7 1\nesc\nesc\nclick Back\nclick Save\nesc\n"
                + "gamemode survival\nbreak 0 64 0\ntick 20\nrestart\ntick 20\nbreak 0 64 0\n" + EDIT_OB + "screen\nesc\n"
                + "new ocean\nhold 0\nfish\nfish\nfish\ntick 20\ndrop\nrestart\ntp 100 70 100\n/rod\n/rod\ninv\nquit\n").output();
        // The rescue must return the player to 30.5 65 30.5, the spot stood on before the restart,
        // which shows that spot was saved.
        has(out, "Mini Boss won!", "World days: 1", "Victories: 1", "Fall rescue: On",
                "brought back to safety.\n[pos] 30.5 65.0 30.5 in minecraft:overworld", "[pos] 3.5 65.0 3.5 in minecraft:overworld",
                "Battle: 0 / 10 defeated · 598s left", "Blocks mined: 2 ·", "Battle chance = 100", "3 / 10 catches");
        // The -1 limit keeps a trailing empty piece, so pieces minus one is the exact count: the
        // rod is handed out once over two /rod calls.
        assertEquals(1, out.split("You got an ocean rod!", -1).length - 1, out);
        assertFalse(out.contains("refused") || out.contains("Exception"), out);
    }

    @Test
    void savedJsonReadsBothFormsAndWritesParts() {
        assertEquals("abc", SavedJson.CODEC.parse(JsonOps.INSTANCE, new JsonPrimitive("abc")).getOrThrow());
        JsonArray parts = new JsonArray();
        parts.add("ab");
        parts.add("c");
        assertEquals("abc", SavedJson.CODEC.parse(JsonOps.INSTANCE, parts).getOrThrow());
        JsonArray written = SavedJson.CODEC.encodeStart(JsonOps.INSTANCE, "x".repeat(20000)).getOrThrow().getAsJsonArray();
        assertEquals(3, written.size());
        // 20000 characters give parts of 8000, 8000 and 4000, so the middle part is full and the
        // last holds the rest.
        assertEquals(8000, written.get(1).getAsString().length());
        assertEquals(4000, written.get(2).getAsString().length());
        // An empty string writes as an empty array, not as one empty part.
        assertEquals(0, SavedJson.CODEC.encodeStart(JsonOps.INSTANCE, "").getOrThrow().getAsJsonArray().size());
    }

    @Test
    void editedSavesTheirCodecsRefuseAreReportedAndReplacedByFreshState() {
        String out = Run.start("new oneblock\nbreak 0 64 0\nbreak 0 64 0\nbreak 0 64 0\nrestart\n", "[server] restarted", dir -> {
            Path data = dir.resolve("saves/world1/data/sp_skyworlds");
            try {
                // A bare negative number, which the progress codec must refuse.
                Files.writeString(data.resolve("progress.json"), "-4");
                // A JSON string wrapping settings with an empty phases list, which breaks the 1–12
                // phase rule.
                Files.writeString(data.resolve("oneblock_settings.json"), "\"{\\\"config\\\":{\\\"phases\\\":[]}}\"");
            } catch (IOException e) { throw new UncheckedIOException(e); }
        }, "break 0 64 0\nquit\n").output();
        // Three breaks came before the restart, yet the overlay shows 1 after one more break, so
        // progress started again from fresh state.
        has(out, "progress.json refused: Negative One Block progress",
                "oneblock_settings.json refused: Invalid One Block settings: 1–12 phases required", "[overlay] Blocks mined: 1 · Meadow");
        // Counters are checked too, and a valid count loads.
        String negative = ObConfig.JSON.toJson(Map.of("config", ObConfig.defaults(), "revision", -1));
        assertEquals("Invalid One Block settings: Invalid saved counters",
                ObState.TYPE.codec().parse(JsonOps.INSTANCE, new JsonPrimitive(negative)).error().orElseThrow().message());
        assertEquals(5, Progress.TYPE.codec().parse(JsonOps.INSTANCE, JsonParser.parseString("5")).getOrThrow().mined);
    }
}

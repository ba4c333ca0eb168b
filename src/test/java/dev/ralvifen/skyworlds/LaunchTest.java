/*
 * Checks a plain start of the launcher on a lone "quit": every mixin named in the mod's mixin
 * config must be reported as applied, both entrypoints must run, and the console must open and
 * close cleanly. configuredMixins reads that config from the test class path, so the applied-mixin
 * check follows the config rather than a fixed list.
 */
package dev.ralvifen.skyworlds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class LaunchTest {
    /**
     * Collects the names from the "mixins" array and then the "client" array, so both arrays must
     * be present in the config.
     */
    private static List<String> configuredMixins() throws Exception {
        try (var in = LaunchTest.class.getClassLoader().getResourceAsStream("sp_skyworlds.mixins.json")) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            List<String> out = new ArrayList<>();
            for (String side : new String[] {"mixins", "client"}) for (JsonElement e : json.getAsJsonArray(side)) out.add(e.getAsString());
            return out;
        }
    }

    @Test
    void loaderAppliesEveryMixinAndRunsBothEntrypoints() throws Exception {
        Run.Result r = Run.start("quit\n");
        List<String> mixins = configuredMixins();
        // The count pins the config at six entries, so adding or removing a mixin means changing
        // this number too.
        assertEquals(6, mixins.size(), "mixin config lists six mixins");
        for (String mixin : mixins) assertTrue(r.has("[mixin] applied " + mixin + " to "), mixin + " not applied:\n" + r);
        assertTrue(r.has("[loader] sp_skyworlds loaded: main and client entrypoints ran"), r.toString());
        assertTrue(r.has("[console] ready"), r.toString());
        // Stripping and then checking the end means "bye" must be the last thing printed, with
        // nothing after the console closes.
        assertTrue(r.output().strip().endsWith("[console] bye"), r.toString());
        assertEquals(0, r.exit(), r.toString());
        // Any line containing "[mixin/" fails the test; this is separate from the "[mixin]
        // applied" lines checked above.
        assertFalse(r.has("[mixin/"), "Mixin warned on a normal start:\n" + r);
        assertFalse(r.has("Exception"), r.toString());
    }
}

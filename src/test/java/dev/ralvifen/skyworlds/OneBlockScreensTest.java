/*
 * Drives the /ob guide and the /obsettings editor through scripted sessions and checks their text
 * in order. It also checks the size limits of ObWire's compressed payloads and of the action
 * packet codec. inOrder lets one long output be checked as a sequence of screens without pinning
 * exact lines.
 */
package dev.ralvifen.skyworlds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.GZIPOutputStream;
import net.minecraft.network.RegistryFriendlyByteBuf;
import org.junit.jupiter.api.Test;

/** Jobs 6 and 7: the `/ob` guide and the `/obsettings` editor, through the payloads both ways. */
class OneBlockScreensTest {
    /** Each part must appear in the output after the one before it. */
    static void inOrder(String out, String... parts) {
        // at moves past the end of each match, so matches cannot overlap. A part given twice needs
        // two occurrences in the output.
        int at = 0;
        for (String part : parts) {
            int i = out.indexOf(part, at);
            assertTrue(i >= 0, "missing after index " + at + ": " + part + "\n" + out);
            at = i + part.length();
        }
    }

    @Test
    void guideShowsTabsPagesDetailsAndRefusesOutsideOneBlock() {
        // After one break the guide reads "Blocks mined: 1", "99 blocks until the next phase" from
        // a phase length of 100, and a reward "in 24 blocks" at one every 25. A skyblock world
        // gets a refusal, and a vanilla client gets a chat notice with no screen.
        String out = Run.actions("new oneblock", "break 0 64 0", "/ob", "screen", "click Phases", "click ›", "click (Iron Ore)", "screen",
                "click Back", "screen", "click Rewards", "screen", "click Events", "screen",
                "new skyblock", "/ob", "screen", "new oneblock", "client vanilla", "/ob", "screen");
        inOrder(out, "== OneBlock Guide ==", "[button-off] Progress", "[button] Phases", "[button] Rewards", "[button] Events",
                "Meadow", "Blocks mined: 1", "99 blocks until the next phase", "Current block: Dirt", "Next reward in 24 blocks: 1 × Oak Sapling",
                "== Details ==", "Iron Ore", "Blocks of this phase come in this order",
                "[button-off] Phases", "Underground · 100–199",
                "A reward every 25 blocks; the list repeats every 200 blocks.", "Passive mobs: 0%",
                "This is not a OneBlock world.",
                "[chat] This needs the SP SkyWorlds mod on your client.", "== no screen ==");
    }

    @Test
    void editorChecksRightsValidatesSavesAndSetsProgress() {
        // Opening the editor fails without op and then without creative. A phase length of 0 is
        // refused (range 1 to 1000000), as are chances of 20 and 90, which total 110%. Changing
        // the 90 to 30 brings the total to 50%, and the edit saves.
        String out = Run.actions("new oneblock", "/obsettings", "op", "/obsettings", "gamemode creative", "/obsettings",
                "click Phases", "click 1.", "type 1 Start", "type 2 0", "click Back", "click Back", "click Save", "screen", "esc",
                "click Phases", "click 1.", "type 2 50", "click Blocks", "click Add", "type 1 diamond", "click Search", "click (Diamond Ore)",
                "click Back", "click Events", "click Chances", "type 1 20", "type 3 90", "esc", "esc", "click Back", "click Back", "click Save", "screen", "esc",
                "click Phases", "click 1.", "click Events", "click Chances", "type 3 30", "esc",
                "click Rewards", "click Add", "type 1 apple", "click Search", "click (Apple)", "click (Apple)", "type 1 5", "esc", "esc", "esc",
                "click Back", "click Back", "click Save", "screen", "esc",
                "/ob", "screen", "click Phases", "screen", "click Rewards", "screen", "click Events", "screen",
                "restart", "/obsettings", "click Set progress", "click Underground", "screen", "click Confirm", "screen", "esc", "/ob", "screen", "block 0 64 0");
        // Phase 1 was set to 50 blocks, so setting progress to Underground starts it at 50 mined
        // and the core becomes cobblestone.
        inOrder(out, "[chat] Unknown or incomplete command", "[chat] Only operators in Creative mode can change these settings.",
                "== Invalid Settings ==", "Phase length: 1–1000000", "== Invalid Settings ==", "Event chances must total at most 100%",
                "Settings saved.", "Start", "Blocks mined: 0", "50 blocks until the next phase",
                "(Diamond Ore)", "Start · 0–49", "225 · ×5", "Passive mobs: 20%", "Hostile mobs: 30%",
                "[server] restarted", "Progress will be set to 50 blocks mined.", "Settings saved.",
                "Underground", "Blocks mined: 50", "Current block: Cobblestone", "[block] minecraft:cobblestone");
    }

    @Test
    void staleOrUnauthorisedActionsAreRefused() {
        // A restart drops the session, so the open editor's token is outdated; leaving creative revokes the right to save.
        String out = Run.actions("new oneblock", "op", "gamemode creative", "/obsettings", "click Phases", "click 1.", "type 2 7", "restart",
                "click Back", "click Back", "click Save", "screen", "restart", "/obsettings", "gamemode survival", "click Save", "screen", "/ob", "screen");
        // The guide still shows 100 blocks until the next phase, so the stale edit of length 7 was
        // never saved.
        inOrder(out, "== OneBlock Settings ==", "The settings changed meanwhile: reopen them and try again.",
                "== OneBlock Guide ==", "Only operators in Creative mode can change these settings.", "100 blocks until the next phase");
    }

    @Test
    void wireRefusesOversizedPayloads() throws Exception {
        // A 500,000-character repeat compresses small and round-trips exactly, while 1,000,001
        // characters are refused on encoding.
        String json = "{\"a\":\"" + "x".repeat(500_000) + "\"}";
        assertEquals(json, ObWire.decode(ObWire.encode(json)));
        assertThrows(IllegalArgumentException.class, () -> ObWire.encode("x".repeat(1_000_001)));
        Random random = new Random(1);
        StringBuilder noise = new StringBuilder();
        // Random text from 16 letters, seeded to repeat each run, compresses poorly; encode
        // refuses it though it is far under the character limit.
        for (int i = 0; i < 100_000; i++) noise.append((char) ('a' + random.nextInt(16)));
        assertThrows(IllegalArgumentException.class, () -> ObWire.encode(noise.toString()));
        // A payload that inflates past 1,000,000 bytes is refused on reading, though its compressed form is small.
        assertThrows(IllegalArgumentException.class, () -> ObWire.decode(gzip(new byte[1_000_001])));
        // Well-formed compressed bytes over 30,000 are refused by the packet codec before they are inflated.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        // The compressed noise is written as a length-prefixed byte array. The codec refuses it
        // with IllegalStateException, a different type from ObWire's IllegalArgumentException.
        buf.writeByteArray(gzip(noise.toString().getBytes()));
        assertThrows(IllegalStateException.class, () -> ObNetwork.Action.CODEC.decode(buf));
    }

    static byte[] gzip(byte[] bytes) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the stream inside the try writes the gzip trailer before the bytes are read;
        // without it the data would be cut short.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) { gzip.write(bytes); }
        return out.toByteArray();
    }
}

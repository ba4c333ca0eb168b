// Stand-in for the game's input: the console that reads one player action a line and dispatches it by its first word.
package net.minecraft.console;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.function.Consumer;
import net.fabricmc.fabric.impl.networking.PayloadWire;

public final class Console {
    private static final Map<String, Consumer<String[]>> VERBS = new HashMap<>();
    private static String line = "";

    private Console() {}

    /** Registers verbs at start: list implementations in META-INF/services/net.minecraft.console.Console$Verbs. */
    public interface Verbs { void register(); }

    /** Adds or replaces the handler of an action; it gets the line split on blanks, the verb first. */
    public static void verb(String name, Consumer<String[]> handler) { VERBS.put(name, handler); }

    /** The action line being handled, as typed (trimmed), for handlers that need its exact text. */
    public static String line() { return line; }

    public static void run(BufferedReader in) throws IOException {
        for (Verbs verbs : ServiceLoader.load(Verbs.class, Console.class.getClassLoader())) verbs.register();
        System.out.println("[console] ready");
        for (String read; (read = in.readLine()) != null; ) {
            line = read.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            String[] words = line.split("\\s+");
            Consumer<String[]> handler = VERBS.get(line.startsWith("/") ? "/" : words[0]);
            if (handler == null) { System.out.println("[console] unknown action: " + line); continue; }
            for (Runnable step : new Runnable[]{() -> handler.accept(words), PayloadWire::flush}) try {
                step.run();
            } catch (Exception e) {
                System.out.println("[console] error: " + (e.getMessage() == null ? e.toString() : e.getMessage()));
            }
        }
        System.out.println("[console] bye");
    }
}

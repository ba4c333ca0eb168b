package dev.ralvifen.skyworlds;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** Starts the stand-in launcher in a child JVM (in a fresh working folder), feeds it an action script, returns its output. */
public final class Run {
    public record Result(int exit, String output) {
        public boolean has(String text) { return output.contains(text); }
        @Override public String toString() { return "exit " + exit + "\n" + output; }
    }

    private Run() {}

    /** Asserts that the output holds every one of the texts. */
    public static void has(String out, String... texts) { for (String t : texts) assertTrue(out.contains(t), t + " missing:\n" + out); }
    /** The output's lines that start with the prefix. */
    public static List<String> lines(String out, String prefix) { return out.lines().filter(l -> l.startsWith(prefix)).toList(); }

    /** Runs the script (one action a line) and returns stdout and stderr merged. */
    public static String actions(String... lines) { return start(String.join("\n", lines) + "\n").output(); }

    public static Result start(String script) { return start(script, null, null, ""); }

    /** Runs the script; once a line containing `until` is printed, runs `edit` on the working folder and goes on with `rest`. */
    public static Result start(String script, String until, Consumer<Path> edit, String rest) {
        try {
            Path dir = Files.createTempDirectory("skyworlds-run");
            String classPath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                    .map(e -> Path.of(e).toAbsolutePath().toString()).collect(Collectors.joining(File.pathSeparator));
            String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
            Process p = new ProcessBuilder(java, "-cp", classPath, "net.fabricmc.loader.Launcher")
                    .directory(dir.toFile()).redirectErrorStream(true).start();
            StringBuffer text = new StringBuffer();
            CompletableFuture<Void> seen = new CompletableFuture<>();
            CompletableFuture<String> out = CompletableFuture.supplyAsync(() -> {
                try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = r.readLine()) != null; ) {
                        text.append(line).append('\n');
                        if (until != null && line.contains(until)) seen.complete(null);
                    }
                    return text.toString();
                } catch (IOException e) { throw new UncheckedIOException(e); }
            });
            try (Writer in = new OutputStreamWriter(p.getOutputStream(), StandardCharsets.UTF_8)) {
                in.write(script);
                if (until != null) {
                    in.flush();
                    seen.get(120, TimeUnit.SECONDS);
                    edit.accept(dir);
                    in.write(rest);
                }
            } catch (IOException ignored) {
                // The launcher stopped before reading all of the script (e.g. a failed start): its output tells why.
            }
            if (!p.waitFor(120, TimeUnit.SECONDS)) {
                p.destroyForcibly().waitFor();
                throw new AssertionError("launcher did not end within 120 s:\n" + text);
            }
            return new Result(p.exitValue(), out.get(10, TimeUnit.SECONDS));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

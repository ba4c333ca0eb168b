// Stand-in for Minecraft's Language: the English texts of translation keys, read from every assets/*/lang/en_us.json on the class path (written from the mod's calls).
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class Language {
    private static Language instance;
    private static ClassLoader loadedFor;
    private final Map<String, String> texts;

    private Language(Map<String, String> texts) { this.texts = Collections.unmodifiableMap(texts); }

    /** Loaded through the thread's context class loader, again whenever that loader changes. */
    public static synchronized Language getInstance() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Language.class.getClassLoader();
        if (instance == null || loader != loadedFor) { instance = load(loader); loadedFor = loader; }
        return instance;
    }

    public boolean has(String key) { return texts.containsKey(key); }
    public String getOrDefault(String key) { return texts.getOrDefault(key, key); }

    private static Language load(ClassLoader loader) {
        Map<String, String> texts = new HashMap<>();
        try {
            // The namespaces are the folders under assets/ in each class path root (folder or jar); "minecraft" always.
            TreeSet<String> namespaces = new TreeSet<>();
            namespaces.add("minecraft");
            namespaces.addAll(entries(loader, "assets"));
            for (String namespace : namespaces)
                for (URL file : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json")))
                    try (InputStream in = file.openStream()) {
                        JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                                .forEach(e -> texts.put(e.getKey(), stringOf(e.getValue())));
                    }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the language files", e);
        }
        return new Language(texts);
    }

    private static String stringOf(JsonElement e) { return e.isJsonPrimitive() ? e.getAsString() : e.toString(); }

    /** The names of the files and folders right under a folder, in each class path root (folder or jar) of the loader. */
    public static TreeSet<String> entries(ClassLoader loader, String folder) throws IOException {
        TreeSet<String> names = new TreeSet<>();
        for (URL root : Collections.list(loader.getResources(folder))) {
            if (root.getProtocol().equals("file")) {
                try (Stream<Path> list = Files.list(Path.of(root.toURI()))) {
                    list.forEach(p -> names.add(p.getFileName().toString()));
                } catch (URISyntaxException e) { throw new IOException(e); }
            } else if (root.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) root.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    jar.stream().map(entry -> entry.getName()).filter(n -> n.startsWith(folder + "/"))
                            .map(n -> n.substring(folder.length() + 1)).filter(n -> !n.isEmpty())
                            .forEach(n -> names.add(n.indexOf('/') > 0 ? n.substring(0, n.indexOf('/')) : n));
                }
            }
        }
        return names;
    }
}

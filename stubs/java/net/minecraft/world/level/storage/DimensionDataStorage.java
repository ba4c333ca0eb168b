// Stand-in for Minecraft's DimensionDataStorage: one instance per saved data type, read from and written to <folder>/data as JSON through each type's codec (written from the mod's calls).
package net.minecraft.world.level.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Keeps one instance per saved data type and writes the dirty ones back on saveAndJoin, but unlike
 * the game, which stores saved data as NBT files, this stub writes pretty-printed JSON under a
 * folder per namespace and ignores each type's data fixer type when it reads.
 */
public class DimensionDataStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private final Map<Identifier, SavedData> cache = new LinkedHashMap<>();
    private final Map<Identifier, SavedDataType<?>> types = new LinkedHashMap<>();
    private final Path folder;

    public DimensionDataStorage(Path folder) { this.folder = folder; }

    private Path file(Identifier id) { return folder.resolve(id.getNamespace()).resolve(id.getPath() + ".json"); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        SavedData data = cache.get(type.id());
        if (data == null) {
            data = read(type);
            cache.put(type.id(), data);
            types.put(type.id(), type);
        }
        return (T) data;
    }

    /** The saved data from its file, or a fresh default when there is none or its codec refuses it. */
    private <T extends SavedData> T read(SavedDataType<T> type) {
        Path file = file(type.id());
        if (!Files.exists(file)) return type.constructor().get();
        String name = folder.getParent() == null ? file.toString() : folder.getParent().relativize(file).toString();
        try {
            JsonElement json = JsonParser.parseString(Files.readString(file));
            DataResult<T> result = type.codec().parse(JsonOps.INSTANCE, json);
            if (result.result().isPresent()) return result.result().get();
            System.out.println("[server] " + name + " refused: " + result.error().map(e -> e.message()).orElse("unknown error"));
        } catch (IOException | RuntimeException e) {
            System.out.println("[server] " + name + " refused: " + e.getMessage());
        }
        T fresh = type.constructor().get();
        fresh.setDirty();
        return fresh;
    }

    /** Writes every dirty data through its codec and marks it clean. */
    public void saveAndJoin() {
        for (var entry : cache.entrySet()) {
            SavedData data = entry.getValue();
            if (!data.isDirty()) continue;
            write(types.get(entry.getKey()), data);
            data.setDirty(false);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> void write(SavedDataType<T> type, SavedData data) {
        DataResult<JsonElement> result = type.codec().encodeStart(JsonOps.INSTANCE, (T) data);
        if (result.result().isEmpty()) {
            System.out.println("[server] could not save " + type.id() + ": " + result.error().map(e -> e.message()).orElse("unknown error"));
            return;
        }
        try {
            Path file = file(type.id());
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(result.result().get()));
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}

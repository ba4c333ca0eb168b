// Stand-in for Minecraft's PrimaryLevelData: the world data of a save, kept in <folder>/level.json (written from the mod's calls).
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;

/**
 * Holds the seed, game time, spawn, difficulty and two flags, and writes them as flat JSON in
 * level.json, unlike the game, whose world data goes to an NBT level.dat along with far more
 * settings.
 */
public class PrimaryLevelData implements ServerLevelData {
    private final long seed;
    private long gameTime;
    private RespawnData spawn = RespawnData.of(Level.OVERWORLD, BlockPos.ZERO, 0, 0);
    private boolean initialized, bonusChest;
    private Difficulty difficulty = Difficulty.NORMAL;

    public PrimaryLevelData(long seed, boolean bonusChest) { this.seed = seed; this.bonusChest = bonusChest; }

    public long getSeed() { return seed; }
    public boolean bonusChest() { return bonusChest; }
    @Override public RespawnData getRespawnData() { return spawn; }
    @Override public void setSpawn(RespawnData spawn) { this.spawn = spawn; }
    @Override public long getGameTime() { return gameTime; }
    @Override public void setGameTime(long time) { gameTime = time; }
    @Override public boolean isInitialized() { return initialized; }
    @Override public void setInitialized(boolean initialized) { this.initialized = initialized; }
    @Override public Difficulty getDifficulty() { return difficulty; }
    @Override public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    public void save(Path folder) {
        JsonObject o = new JsonObject();
        o.addProperty("seed", seed); o.addProperty("game_time", gameTime); o.addProperty("initialized", initialized);
        o.addProperty("bonus_chest", bonusChest); o.addProperty("difficulty", difficulty.name());
        o.addProperty("spawn_dimension", spawn.dimension().identifier().toString());
        o.addProperty("spawn_x", spawn.pos().getX()); o.addProperty("spawn_y", spawn.pos().getY()); o.addProperty("spawn_z", spawn.pos().getZ());
        o.addProperty("spawn_yaw", spawn.yaw()); o.addProperty("spawn_pitch", spawn.pitch());
        try { Files.createDirectories(folder); Files.writeString(folder.resolve("level.json"), o.toString()); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** The data saved in the folder, or null when it holds no world. */
    public static PrimaryLevelData load(Path folder) {
        Path file = folder.resolve("level.json");
        if (!Files.exists(file)) return null;
        try {
            JsonObject o = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            PrimaryLevelData d = new PrimaryLevelData(o.get("seed").getAsLong(), o.get("bonus_chest").getAsBoolean());
            d.gameTime = o.get("game_time").getAsLong(); d.initialized = o.get("initialized").getAsBoolean();
            d.difficulty = Difficulty.valueOf(o.get("difficulty").getAsString());
            d.spawn = RespawnData.of(ResourceKey.create(Registries.DIMENSION, Identifier.parse(o.get("spawn_dimension").getAsString())),
                    new BlockPos(o.get("spawn_x").getAsInt(), o.get("spawn_y").getAsInt(), o.get("spawn_z").getAsInt()),
                    o.get("spawn_yaw").getAsFloat(), o.get("spawn_pitch").getAsFloat());
            return d;
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}

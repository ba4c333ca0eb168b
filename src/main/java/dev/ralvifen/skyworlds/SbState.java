/*
 * Stores SkyBlock settings and progress as server saved data, written as one JSON string through
 * `SavedJson.CODEC`. Loading parses the JSON into the `Data` record, validates its config and
 * copies each field into a fresh `SbState`; any exception becomes a `DataResult` error. `install`
 * runs only for SkyBlock-mode levels, seeds the island and structure flags from the world's
 * biome-source options once, then publishes the config to generation.
 */
package dev.ralvifen.skyworlds;

import com.mojang.serialization.DataResult;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class SbState extends SavedData {
    public SbConfig config = new SbConfig(); public long revision;
    /**
     * `due` holds one next-trigger time in seconds for each of four events, matching the four-slot
     * loop in `SbNetwork.apply`.
     */
    public long seconds; public boolean initialized; public long[] due = {1800, 1800, 1800, 1800}; public Map<String, Integer> wins = new HashMap<>(), rescues = new HashMap<>(); public Map<String, Long> lastRescue = new HashMap<>(); public Map<String, long[]> safe = new HashMap<>(); public SbEvents.Run run;
    /**
     * Mirror of the saved fields, used only as the JSON shape.
     */
    private record Data(SbConfig config, long revision, long seconds, boolean initialized, long[] due, Map<String, Integer> wins, Map<String, Integer> rescues, Map<String, Long> lastRescue, Map<String, long[]> safe, SbEvents.Run run) {}
    /**
     * Saving builds a `Data` record from the current fields and writes it as JSON.
     */
    public static final SavedDataType<SbState> TYPE = new SavedDataType<>(SkyWorlds.id("skyblock_settings"), SbState::new, SavedJson.CODEC.comapFlatMap(json -> { try { Data data = ObConfig.JSON.fromJson(json, Data.class); data.config.validate(); SbState state = new SbState(); state.config = data.config; state.revision = data.revision; state.seconds = data.seconds; state.initialized = data.initialized; state.due = data.due; state.wins = data.wins; state.rescues = data.rescues; state.lastRescue = data.lastRescue; state.safe = data.safe; state.run = data.run; return DataResult.success(state); } catch (Exception exception) { return DataResult.error(() -> "Invalid SkyBlock settings: " + exception.getMessage()); } }, state -> ObConfig.JSON.toJson(new Data(state.config, state.revision, state.seconds, state.initialized, state.due, state.wins, state.rescues, state.lastRescue, state.safe, state.run))), null);

    /**
     * Storage comes from the server, so any level passed here yields the same shared state.
     */
    public static SbState get(ServerLevel level) { return level.getServer().getDataStorage().computeIfAbsent(TYPE); }
    public static void install(ServerLevel level) {
        if (!SkyWorlds.mode(level).equals("skyblock")) return;
        SbState state = get(level); ChunkGenerator generator = level.getChunkSource().getGenerator();
        // The `initialized` flag makes the world-option seeding happen only once, so later edits
        // to `islands` or `structures` survive restarts.
        if (!state.initialized) { if (generator.getBiomeSource() instanceof SkyBiomeSource biomes) { state.config.islands = biomes.options.islands(); state.config.structures = biomes.options.structures(); } state.initialized = true; state.setDirty(); }
        // Publishes on every call, including after the first initialization.
        SbGeneration.publish(level, state.config);
    }
}

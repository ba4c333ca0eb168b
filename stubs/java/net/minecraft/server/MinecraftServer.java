// Stand-in for Minecraft's MinecraftServer: the integrated server: levels by dimension, players, saved data, commands, ticking, save and restart (written from the mod's calls).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.progress.LevelLoadListener;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.level.storage.loot.LootTable;

public class MinecraftServer {
    /**
     * What a save holds besides its files (level.json, data/): the generators, chunks, points of interest, entities and players,
     * kept in memory by save folder, since the stand-in writes no region files.
     */
    private record World(RegistryAccess registries, Map<ResourceKey<Level>, LevelStem> stems,
            Map<ResourceKey<Level>, List<LevelChunk>> chunks, Map<ResourceKey<Level>, PoiManager> pois, Map<ResourceKey<Level>, List<Entity>> entities,
            Map<String, ServerPlayer> players) {}
    private static final Map<Path, World> WORLDS = new HashMap<>();

    private final Path folder;
    private final RegistryAccess registries;
    private final PrimaryLevelData worldData;
    private final DimensionDataStorage dataStorage;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Map<ResourceKey<Level>, LevelStem> stems;
    private final Map<String, ServerPlayer> keptPlayers;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    /**
     * Only the fishing table exists here, while Minecraft loads every loot table from its data
     * packs, so any other id falls back to an empty table.
     */
    private final Map<Identifier, LootTable> lootTables = Map.of(LootTable.FISHING, LootTable.fishing());
    private int tickCount;
    private boolean running = true;

    /** Creates a new world in the folder from the dimensions chosen on the Create World screen, and starts it. */
    public static MinecraftServer create(Path folder, WorldDimensions dimensions, long seed, boolean bonusChest, RegistryAccess registries) {
        Map<ResourceKey<Level>, LevelStem> stems = new LinkedHashMap<>();
        var entries = new ArrayList<>(dimensions.dimensions().entrySet());
        entries.sort((a, b) -> Boolean.compare(a.getKey() != LevelStem.OVERWORLD, b.getKey() != LevelStem.OVERWORLD));
        for (var e : entries) stems.put(ResourceKey.create(Registries.DIMENSION, e.getKey().identifier()), e.getValue());
        WORLDS.put(folder, new World(registries, stems, Map.of(), Map.of(), Map.of(), new HashMap<>()));
        return new MinecraftServer(folder, new PrimaryLevelData(seed, bonusChest));
    }

    /** Starts the world saved in the folder again. */
    public static MinecraftServer load(Path folder) {
        PrimaryLevelData data = PrimaryLevelData.load(folder);
        if (data == null || !WORLDS.containsKey(folder)) throw new IllegalStateException("No world saved in " + folder);
        return new MinecraftServer(folder, data);
    }

    private MinecraftServer(Path folder, PrimaryLevelData worldData) {
        Bootstrap.bootStrap();
        World world = WORLDS.get(folder);
        this.folder = folder; this.worldData = worldData; this.registries = world.registries();
        this.stems = world.stems(); this.keptPlayers = new HashMap<>(world.players());
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), new CommandBuildContext(registries), Commands.CommandSelection.INTEGRATED);
        for (var e : stems.entrySet()) {
            ServerLevel level = new ServerLevel(this, e.getKey(), e.getValue(), worldData, worldData.getSeed());
            level.restore(world.chunks().getOrDefault(e.getKey(), List.of()), world.pois().get(e.getKey()));
            levels.put(e.getKey(), level);
            ServerLevelEvents.LOAD.invoker().onLevelLoad(this, level);
            if (e.getKey() == Level.OVERWORLD && !worldData.isInitialized()) {
                setInitialSpawn(level, worldData, worldData.bonusChest(), false, pos -> {});
                worldData.setInitialized(true);
            }
        }
        for (var e : world.entities().entrySet()) {
            ServerLevel level = levels.get(e.getKey());
            for (Entity entity : e.getValue()) { entity.unsetRemoved(); level.addFreshEntity(entity); }
        }
    }

    /**
     * The spawn search: on top of the highest non-air block of the column at 0, 0 (y 64 when the column is empty),
     * then the bonus chest beside it when asked for.
     */
    public static void setInitialSpawn(ServerLevel level, ServerLevelData data, boolean bonusChest, boolean debug, LevelLoadListener listener) {
        level.getChunk(0, 0);
        listener.onChunkLoaded(new net.minecraft.world.level.ChunkPos(0, 0));
        BlockPos spawn = new BlockPos(0, 64, 0);
        if (!debug) {
            // Minecraft looks for a spawn spot near a suitable biome, so the spawn chosen here can
            // differ from the game's.
            for (int y = level.getMaxY(); y >= level.getMinY(); y--) {
                if (!level.getBlockState(new BlockPos(0, y, 0)).isAir()) { spawn = new BlockPos(0, y + 1, 0); break; }
            }
        }
        data.setSpawn(LevelData.RespawnData.of(level.dimension(), spawn, 0f, 0f));
        if (bonusChest) {
            BlockPos chestPos = spawn.east();
            level.setBlockAndUpdate(chestPos, Blocks.CHEST.defaultBlockState());
            if (level.getBlockEntity(chestPos) instanceof ChestBlockEntity chest) {
                // The bonus chest holds fixed items here, where Minecraft fills it from its
                // bonus-chest loot table.
                chest.setItem(0, new ItemStack(Items.STICK, 12));
                chest.setItem(1, new ItemStack(Items.OAK_PLANKS, 12));
                chest.setItem(2, new ItemStack(Items.BREAD, 3));
                chest.setChanged();
            }
        }
    }

    public RegistryAccess registryAccess() { return registries; }
    public PrimaryLevelData getWorldData() { return worldData; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public LootTable getLootTable(Identifier id) { return lootTables.getOrDefault(id, new LootTable(0, List.of())); }
    public void setDifficulty(Difficulty difficulty) { worldData.setDifficulty(difficulty); }

    /** A player seen on this save before, by name (null for a new one). */
    public ServerPlayer savedPlayer(String name) { return keptPlayers.get(name); }
    public void keepPlayer(ServerPlayer player) { keptPlayers.put(player.getPlainName(), player); }

    /** One server tick: the start event, every level's tick, the end event. */
    public void tickServer() {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        // No autosave runs during ticking, unlike Minecraft, which saves the world periodically
        // from its tick loop.
        tickCount++;
        for (ServerLevel level : List.copyOf(levels.values())) level.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Writes level.json and every dirty saved data (through its codec), and keeps chunks, points of interest, entities and players for the save. */
    public void saveAll() {
        // The level data goes to level.json here, not the NBT level.dat that Minecraft writes.
        worldData.save(folder);
        dataStorage.saveAndJoin();
        for (ServerPlayer p : playerList.getPlayers()) keepPlayer(p);
        Map<ResourceKey<Level>, List<LevelChunk>> chunks = new LinkedHashMap<>();
        Map<ResourceKey<Level>, PoiManager> pois = new LinkedHashMap<>();
        Map<ResourceKey<Level>, List<Entity>> entities = new LinkedHashMap<>();
        for (ServerLevel level : levels.values()) {
            List<LevelChunk> list = new ArrayList<>();
            level.loadedChunks().forEach(list::add);
            chunks.put(level.dimension(), list);
            pois.put(level.dimension(), level.getPoiManager());
            entities.put(level.dimension(), level.savedEntities());
        }
        WORLDS.put(folder, new World(registries, stems, chunks, pois, entities, new HashMap<>(keptPlayers)));
    }

    /** Saves, disconnects the players, unloads every entity and fires the stopped event. */
    public void stopServer() {
        if (!running) return;
        saveAll();
        playerList.removeAll();
        WORLDS.put(folder, new World(registries, stems, WORLDS.get(folder).chunks(), WORLDS.get(folder).pois(), WORLDS.get(folder).entities(), new HashMap<>(keptPlayers)));
        for (ServerLevel level : levels.values())
            for (Entity e : level.getAllEntities()) e.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        running = false;
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    /** Saves and stops this server, then starts the save again with the same players joined; returns the new server. */
    public MinecraftServer restart() {
        List<String> names = playerList.getPlayers().stream().map(ServerPlayer::getPlainName).toList();
        stopServer();
        MinecraftServer next = load(folder);
        for (String name : names) next.getPlayerList().join(name);
        return next;
    }
}

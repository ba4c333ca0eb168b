// Stand-in for Minecraft's ServerLevel: a dimension on the server: generated chunks, entities, players, ticking and events (written from the mod's calls).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.ServerLevelData;

/**
 * Chunks are generated the first time they are asked for and then kept in memory. Each tick,
 * entities are put away or brought back by their chunk distance to a player, whereas Minecraft
 * loads both through chunk tickets and saves to disk.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    /** Chunks around each player kept loaded, in chunks. */
    public static final int VIEW_RADIUS = 2, ENTITY_RADIUS = 8;
    private final MinecraftServer server;
    private final ServerLevelData levelData;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager();
    private PoiManager poiManager = new PoiManager();
    private final List<Entity> unloaded = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final long seed;
    private int particlesSent;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, LevelStem stem, ServerLevelData levelData, long seed) {
        super(dimension, server.registryAccess(), stem.type().minY(), stem.type().height(), seed ^ dimension.identifier().hashCode());
        this.server = server; this.levelData = levelData; this.seed = seed;
        this.chunkSource = new ServerChunkCache(this, stem.generator(), seed);
    }

    public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public long getSeed() { return seed; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public StructureManager structureManager() { return structureManager; }
    public PoiManager getPoiManager() { return poiManager; }
    @Override public long getGameTime() { return levelData.getGameTime(); }
    @Override public Difficulty getDifficulty() { return levelData.getDifficulty(); }
    @Override public List<ServerPlayer> players() { return players; }

    @Override protected LevelChunk loadChunk(int x, int z) {
        LevelChunk chunk = new LevelChunk(this, new ChunkPos(x, z));
        chunks.put(ChunkPos.asLong(x, z), chunk);
        return chunkSource.generate(chunk);
    }
    /** Takes over the chunks and points of interest kept from an earlier run of this save. */
    public void restore(List<LevelChunk> kept, PoiManager pois) {
        for (LevelChunk chunk : kept) chunks.put(chunk.getPos().toLong(), chunk);
        if (pois != null) poiManager = pois;
    }

    @Override protected void onBlockStateChange(BlockPos pos, BlockState old, BlockState state, BlockEntity removed, int flags) {
        if (PoiTypes.forState(old).isPresent() && !PoiTypes.forState(old).equals(PoiTypes.forState(state))) poiManager.remove(pos);
        PoiTypes.forState(state).ifPresent(type -> { if (poiManager.getType(pos).isEmpty()) poiManager.add(pos, type); });
        if (removed instanceof Container container && (flags & 512) == 0) dropContents(pos, container);
    }
    public void dropContents(BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (stack.isEmpty()) continue;
            container.setItem(i, ItemStack.EMPTY);
            ItemEntity item = new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
            item.setPickUpDelay(10);
            addFreshEntity(item);
        }
    }
    /** Removes a block as if broken, dropping its item (when asked) and a container's contents. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // This drops exactly one item of the block and ignores the breaker, whereas Minecraft
        // rolls the block's loot table with the tool used and plays the break effects.
        if (drop && state.getBlock().asItem() != net.minecraft.world.item.Items.AIR) {
            ItemEntity item = new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(state.getBlock().asItem()));
            item.setPickUpDelay(10);
            addFreshEntity(item);
        }
        return setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
    }

    /** Adds the entity and fires the entity load event. */
    @Override public boolean addFreshEntity(Entity entity) {
        if (!super.addFreshEntity(entity)) return false;
        if (entity instanceof ServerPlayer player && !players.contains(player)) players.add(player);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }
    /** Removes the entity (its removal reason already set) and fires the entity unload event. */
    @Override public void removeEntity(Entity entity) {
        if (getEntity(entity.getUUID()) != entity) return;
        super.removeEntity(entity);
        if (entity instanceof ServerPlayer player) players.remove(player);
        ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
    }

    /**
     * This only prints and counts, ignoring the spread and speed, and returns the number of all
     * players in the level, whereas Minecraft sends packets only to players in range and returns
     * how many received them.
     */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particlesSent += count;
        System.out.println("[particles] " + count + " " + particle + " at " + x + " " + y + " " + z);
        return players.size();
    }

    /** One game tick: the time advances (the overworld carries it), chunks around players load, entities tick, then the end-of-tick event fires. */
    public void tick() {
        if (dimension() == Level.OVERWORLD) levelData.setGameTime(levelData.getGameTime() + 1);
        for (ServerPlayer p : List.copyOf(players)) {
            int cx = p.blockPosition().getX() >> 4, cz = p.blockPosition().getZ() >> 4;
            // VIEW_RADIUS is fixed here, while Minecraft loads chunks by the server's configured
            // view distance.
            for (int x = -VIEW_RADIUS; x <= VIEW_RADIUS; x++) for (int z = -VIEW_RADIUS; z <= VIEW_RADIUS; z++) getChunk(cx + x, cz + z);
        }
        for (Entity e : getAllEntities()) if (!(e instanceof ServerPlayer) && !nearPlayer(e)) { e.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK); unloaded.add(e); }
        for (Entity e : List.copyOf(unloaded)) if (nearPlayer(e)) { unloaded.remove(e); e.unsetRemoved(); addFreshEntity(e); }
        for (Entity e : getAllEntities()) if (!e.isRemoved() && e.level() == this) e.tick();
        ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
    }

    /** Entities in chunks within ENTITY_RADIUS of a player stay loaded; the others are put away with their chunk until one comes near. */
    private boolean nearPlayer(Entity e) {
        int cx = e.blockPosition().getX() >> 4, cz = e.blockPosition().getZ() >> 4;
        for (ServerPlayer p : players) if (Math.max(Math.abs((p.blockPosition().getX() >> 4) - cx), Math.abs((p.blockPosition().getZ() >> 4) - cz)) <= ENTITY_RADIUS) return true;
        return false;
    }
    /** Every entity of this level a save keeps: the loaded ones but players, and those put away with their chunks. */
    public List<Entity> savedEntities() {
        List<Entity> all = new ArrayList<>(unloaded);
        for (Entity e : getAllEntities()) if (!(e instanceof ServerPlayer)) all.add(e);
        return all;
    }
}

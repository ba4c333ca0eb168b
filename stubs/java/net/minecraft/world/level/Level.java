// Stand-in for Minecraft's Level: a dimension's chunks of blocks and its entities (written from the mod's calls).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether");
    private static ResourceKey<Level> key(String name) { return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name)); }

    private final ResourceKey<Level> dimension;
    private final RegistryAccess registries;
    private final int minY, height;
    protected final RandomSource random;
    protected final Map<Long, LevelChunk> chunks = new LinkedHashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final WorldBorder border = new WorldBorder();

    protected Level(ResourceKey<Level> dimension, RegistryAccess registries, int minY, int height, long seed) {
        this.dimension = dimension; this.registries = registries; this.minY = minY; this.height = height;
        this.random = RandomSource.create(seed);
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public RegistryAccess registryAccess() { return registries; }
    @Override public int getMinY() { return minY; }
    @Override public int getHeight() { return height; }
    @Override public RandomSource getRandom() { return random; }
    public WorldBorder getWorldBorder() { return border; }
    public abstract long getGameTime();
    public abstract Difficulty getDifficulty();
    public abstract List<? extends Player> players();

    /** A new chunk for the position; a server level generates it. */
    protected LevelChunk loadChunk(int x, int z) { return new LevelChunk(this, new ChunkPos(x, z)); }
    /** The chunk, loaded (and generated) first when needed. */
    @Override public LevelChunk getChunk(int x, int z) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = chunks.get(key);
        return chunk != null ? chunk : loadChunk(x, z);
    }
    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    /** The chunk if loaded, else null. */
    public LevelChunk getChunkIfLoaded(int x, int z) { return chunks.get(ChunkPos.asLong(x, z)); }
    @Override public boolean hasChunkAt(BlockPos pos) { return chunks.containsKey(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4)); }
    public Iterable<LevelChunk> loadedChunks() { return List.copyOf(chunks.values()); }

    @Override public BlockState getBlockState(BlockPos pos) {
        // Below or above the build height this gives plain air, whereas Minecraft's Level gives
        // void air there.
        return isOutsideBuildHeight(pos.getY()) ? Blocks.AIR.defaultBlockState() : getChunkAt(pos).getBlockState(pos);
    }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return isOutsideBuildHeight(pos.getY()) ? null : getChunkAt(pos).getBlockEntity(pos); }
    /**
     * Reads the biome straight from the quart cell holding the block, while Minecraft's Level goes
     * through its biome manager, which shifts the lookup among neighbouring cells by seeded noise.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return getChunkAt(pos).getNoiseBiome(QuartPos.fromBlock(pos.getX()), QuartPos.fromBlock(pos.getY()), QuartPos.fromBlock(pos.getZ())); }

    /** Sets a block; a block that keeps a block entity gets a fresh one. False when nothing changed. */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        LevelChunk chunk = getChunkAt(pos);
        BlockEntity oldEntity = chunk.getBlockEntity(pos);
        BlockState old = chunk.setBlockState(pos, state, flags);
        if (old == null) return false;
        if (state.getBlock() instanceof EntityBlock block && chunk.getBlockEntity(pos) == null) {
            BlockEntity entity = block.newBlockEntity(pos, state);
            if (entity != null) chunk.setBlockEntity(entity);
        }
        // The flags only reach the chunk and this hook, which does nothing in this class, whereas
        // Minecraft's Level also uses them to update neighbours and clients.
        onBlockStateChange(pos, old, state, oldEntity != null && chunk.getBlockEntity(pos) != oldEntity ? oldEntity : null, flags);
        return true;
    }
    protected void onBlockStateChange(BlockPos pos, BlockState old, BlockState state, BlockEntity removed, int flags) {}
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.containsKey(entity.getUUID())) return false;
        entity.setLevel(this);
        entities.put(entity.getUUID(), entity);
        return true;
    }
    /** Called by Entity.remove once the entity has its removal reason. */
    public void removeEntity(Entity entity) { entities.remove(entity.getUUID(), entity); }
    public Entity getEntity(UUID uuid) { return entities.get(uuid); }
    public Entity getEntity(int id) {
        for (Entity e : entities.values()) if (e.getId() == id) return e;
        return null;
    }
    public List<Entity> getAllEntities() { return List.copyOf(entities.values()); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }
    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    /** True when no full block and no part of the world border lies inside the entity's box. */
    public boolean noCollision(Entity entity) {
        // Only blocks whose collision shape is a full block stop the entity here, so slabs or
        // fences do not, and other entities are not checked; Minecraft checks every block shape
        // and colliding entities.
        AABB box = entity.getBoundingBox().deflate(1.0E-7);
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (!border.isWithinBounds(p) || getBlockState(p).isCollisionShapeFullBlock(this, p)) return false;
                }
        return true;
    }
}

/*
 * Stores each player's Nether return position as saved data, keyed by the UUID string.
 */
package dev.ralvifen.skyworlds;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Remembers, per player, the position to return to when leaving the Nether. */
public final class NetherRoutes extends SavedData {
    private final Map<String, BlockPos> origins = new HashMap<>();

    public NetherRoutes() {}
    public NetherRoutes(Map<String, BlockPos> saved) { origins.putAll(saved); }
    /**
     * Loading copies the saved map into a new instance; saving writes a copy of the current map.
     */
    public static final SavedDataType<NetherRoutes> TYPE = new SavedDataType<>(
            SkyWorlds.id("nether_return_routes"), NetherRoutes::new, Codec.unboundedMap(Codec.STRING, BlockPos.CODEC)
            .xmap(NetherRoutes::new, s -> Map.copyOf(s.origins)), null);

    private static NetherRoutes get(ServerPlayer p) {
        // Taken from the server's data storage, so every level shares one map.
        return p.level().getServer().getDataStorage().computeIfAbsent(TYPE);
    }
    public static void remember(ServerPlayer p, BlockPos pos) {
        // The position is stored immutable, and the data is marked dirty so it gets saved.
        NetherRoutes data = get(p); data.origins.put(p.getUUID().toString(), pos.immutable()); data.setDirty();
    }
    public static BlockPos origin(ServerPlayer p) {
        // A player with no stored route returns above SkyWorlds.CORE.
        return get(p).origins.getOrDefault(p.getUUID().toString(), SkyWorlds.CORE.above());
    }
}

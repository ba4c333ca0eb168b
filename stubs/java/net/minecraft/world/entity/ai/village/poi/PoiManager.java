// Stand-in for Minecraft's PoiManager: a level's points of interest by position (written from the mod's calls).
package net.minecraft.world.entity.ai.village.poi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiManager {
    private final Map<BlockPos, Holder<PoiType>> points = new LinkedHashMap<>();

    public Optional<Holder<PoiType>> getType(BlockPos pos) { return Optional.ofNullable(points.get(pos)); }
    public void add(BlockPos pos, Holder<PoiType> type) { points.put(pos.immutable(), type); }
    public void remove(BlockPos pos) { points.remove(pos); }
    /** Positions of the matching points within a square of the given radius around the centre (all heights), nearest first. */
    public Stream<BlockPos> findAll(Predicate<Holder<PoiType>> type, BlockPos center, int radius) {
        return points.entrySet().stream()
                .filter(e -> type.test(e.getValue()) && Math.abs(e.getKey().getX() - center.getX()) <= radius && Math.abs(e.getKey().getZ() - center.getZ()) <= radius)
                .map(Map.Entry::getKey).sorted(java.util.Comparator.comparingDouble(p -> p.distSqr(center)));
    }
}

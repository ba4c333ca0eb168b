// Stand-in for Minecraft's PoiTypes: the point-of-interest kinds and the lookup from a block state (written from the mod's calls).
package net.minecraft.world.entity.ai.village.poi;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class PoiTypes {
    public static final Holder<PoiType> NETHER_PORTAL = Holder.direct(new PoiType("nether_portal", s -> s.is(Blocks.NETHER_PORTAL)));
    private static final List<Holder<PoiType>> ALL = List.of(NETHER_PORTAL);
    private PoiTypes() {}

    public static Optional<Holder<PoiType>> forState(BlockState state) {
        for (Holder<PoiType> type : ALL) if (type.value().is(state)) return Optional.of(type);
        return Optional.empty();
    }
}

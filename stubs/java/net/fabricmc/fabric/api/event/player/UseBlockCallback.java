// Stand-in for Fabric's UseBlockCallback: a player using a block; the first result other than PASS wins (written from the mod's calls).
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

@FunctionalInterface
public interface UseBlockCallback {
    Event<UseBlockCallback> EVENT = new Event<>(l -> (p, w, h, hit) -> {
        for (UseBlockCallback c : l) { InteractionResult r = c.interact(p, w, h, hit); if (!InteractionResult.PASS.equals(r)) return r; }
        return InteractionResult.PASS;
    });

    InteractionResult interact(Player player, Level level, InteractionHand hand, BlockHitResult hitResult);
}

package dev.ralvifen.skyworlds.client;

import dev.ralvifen.skyworlds.RodOutlineNetwork;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Client side of the rod outline: targets received in an
 * {@link RodOutlineNetwork.Outline} packet are drawn as boxes through walls
 * for {@link #SECONDS} seconds, only in the level they were sent for. All
 * state is client-local and dropped on level change or disconnect.
 */
public final class RodOutlines {
    /** How long a received outline stays visible. */
    public static final int SECONDS = 30;

    /** Level the outline belongs to; leaving it ends the outline. */
    private static ClientLevel world;
    /**
     * Immutable copy of the packet's targets; an empty list means nothing is drawn.
     */
    private static List<RodOutlineNetwork.Target> targets = List.of();
    /** {@link System#nanoTime} deadline; checked every client tick and frame. */
    private static long expires;

    /**
     * Resets all outline state. With world null, no loaded level matches it, so nothing is drawn.
     */
    public static void clear() {
        world = null;
        targets = List.of();
        expires = 0L;
    }

    /** Number of currently outlined targets. */
    public static int count() {
        return targets.size();
    }

    private static void receive(final RodOutlineNetwork.Outline packet) {
        final Minecraft mc = Minecraft.getInstance();
        // Clears first, so a packet for another dimension, or one arriving with no level loaded,
        // still removes the previous outline.
        clear();
        if (mc.level == null || !mc.level.dimension().identifier().equals(packet.dimension())) {
            return;
        }
        world = mc.level;
        // Copied so that later changes to the packet's list cannot change what is drawn.
        targets = List.copyOf(packet.targets());
        // The long literal keeps the product out of int range: 30 * 1_000_000_000L =
        // 30,000,000,000 ns.
        expires = System.nanoTime() + SECONDS * 1_000_000_000L;
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(RodOutlineNetwork.Outline.TYPE,
                (payload, ctx) -> receive(payload));
        // Any disconnect ends the outline with the session.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, mc) -> clear());
        // The absolute deadline is authoritative; leaving the world ends it now.
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // Identity check, so any switch to another level instance ends the outline, even
            // within the same dimension.
            if (mc.level != world || System.nanoTime() >= expires) {
                clear();
            }
        });

        LevelRenderEvents.BEFORE_GIZMOS.register(context -> {
            final Minecraft mc = Minecraft.getInstance();
            // Checked again per frame, because frames can render after the deadline and before the
            // next tick clears the state.
            if (mc.level != RodOutlines.world || targets.isEmpty()
                    || System.nanoTime() >= expires) {
                return;
            }
            try (Gizmos.TemporaryCollection collection = context.levelRenderer().collectPerFrameRenderThreadGizmos()) {
                for (RodOutlineNetwork.Target target : targets) {
                    final AABB box;
                    // A non-negative id marks an entity target; otherwise the block position is
                    // used.
                    if (target.entityId() >= 0) {
                        Entity entity = RodOutlines.world.getEntity(target.entityId());
                        // An entity that is not currently loaded is skipped for this frame only.
                        // It stays in the list and is drawn again if it returns.
                        if (entity == null) {
                            continue;
                        }
                        box = entity.getBoundingBox();
                    } else {
                        final BlockPos pos = target.pos();
                        final BlockState state = RodOutlines.world.getBlockState(pos);
                        // Skip blocks that are gone or no longer hold a block
                        // entity. An empty shape falls back to the full cube.
                        if (state.isAir() || RodOutlines.world.getBlockEntity(pos) == null) {
                            continue;
                        }
                        final VoxelShape shape = state.getShape(RodOutlines.world, pos);
                        // Shape bounds are local to the block, so they are moved by pos into world
                        // coordinates.
                        box = shape.isEmpty()
                                ? new AABB(pos)
                                : shape.bounds().move(pos);
                    }
                    // Inflated a hair so the line floats clear of the faces; an
                    // amber stroke drawn on top of everything.
                    Gizmos.cuboid(box.inflate(0.01), GizmoStyle.stroke(0xFFFFD34D, 3.0f)).setAlwaysOnTop();
                }
            }
        });
    }
}

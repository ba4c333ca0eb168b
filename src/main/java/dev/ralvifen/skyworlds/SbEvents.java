/*
 * Runs one timed event at a time in a level: a random site near an eligible player is chosen,
 * announced, then either an airdrop chest falls there or a wave of tagged mobs is spawned. The
 * active Run lives in SbState, which also keeps the seconds counter, per-event due times, win
 * counts and saved safe spots. It moves from warning through falling or battle to cleanup, then is
 * cleared. tick drives each stage, and finish is the single way into cleanup. The registered
 * listeners keep the run's floor and mob lists in step with block use, block breaking, deaths and
 * entity loading.
 */
package dev.ralvifen.skyworlds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

public final class SbEvents {
    /**
     * Stage is one of "warning", "falling", "battle" or "cleanup", and left counts down the
     * current stage by one per tick call. Floor holds the packed positions of platform blocks
     * still counted as placed, and remaining holds the UUID strings of event mobs still alive.
     */
    public static class Run {
        public String owner;
        public String id = UUID.randomUUID().toString();
        public String stage = "warning";
        public SbConfig.Event settings;
        public int x, y, z, left, retries, fallY;
        public boolean won;
        public List<Long> floor = new ArrayList<>();
        public List<String> remaining = new ArrayList<>();
        public BlockPos pos() { return new BlockPos(x, y, z); }
    }

    /**
     * Every key is prefixed with "skyworlds.sb.", so msg("won") resolves "skyworlds.sb.won".
     */
    static Component msg(String k, Object... a) { return Component.translatable("skyworlds.sb." + k, a); }
    /**
     * The message goes to every player in the level, however far they are from the event.
     */
    static void announce(ServerLevel l, Run r, String k, Object... a) { for (ServerPlayer p : l.players()) p.sendSystemMessage(msg(k, a)); }
    static void load(ServerLevel l, Run r) {
        int half = r.settings.size / 2;
        // Shifting by 4 turns block coordinates into chunk coordinates, rounding toward negative
        // infinity, so all chunks under the square load. With x = -3 and half = 5 this loads chunk
        // columns (-8)>>4 = -1 through 2>>4 = 0.
        for (int x = (r.x - half) >> 4; x <= (r.x + half) >> 4; x++) for (int z = (r.z - half) >> 4; z <= (r.z + half) >> 4; z++) l.getChunk(x, z);
    }
    /**
     * Checks a square of columns from -size/2 to +size/2, so size 9 gives 9 columns and size 10
     * gives 11. Each column must be inside the world border, must be a full collision block
     * (ground) or air (not ground) at the center height, and must have height blocks of air above.
     * It returns false at the first column that fails.
     */
    static boolean volume(ServerLevel l, BlockPos center, SbConfig.Event e, boolean ground) {
        int r = e.size / 2;
        for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) {
            BlockPos p = center.offset(x, 0, z);
            if (!l.getWorldBorder().isWithinBounds(p)) return false;
            if (ground ? !l.getBlockState(p).isCollisionShapeFullBlock(l, p) : !l.getBlockState(p).isAir()) return false;
            for (int y = 1; y <= e.height; y++) if (!l.getBlockState(p.above(y)).isAir()) return false;
        }
        return true;
    }

    public static boolean schedule(ServerLevel l, ServerPlayer player, SbConfig.Event e) {
        SbState s = SbState.get(l);
        // Only one run may exist per level, and the chosen player must be a living survival-style
        // player.
        if (s.run != null || player.isCreative() || player.isSpectator() || !player.isAlive()) return false;
        for (int attempt = 0; attempt < 24; attempt++) {
            double angle = l.getRandom().nextDouble() * Math.PI * 2.0;
            // The distance is picked uniformly from minDistance to maxDistance inclusive.
            int distance = e.minDistance + l.getRandom().nextInt(e.maxDistance - e.minDistance + 1);
            int x = (int) Math.round(player.getX() + Math.cos(angle) * distance);
            int z = (int) Math.round(player.getZ() + Math.sin(angle) * distance);
            double actual = Math.hypot(x + 0.5 - player.getX(), z + 0.5 - player.getZ());
            // Rounding to whole blocks can push the site slightly outside the ring, so the
            // distance is measured again from the block center and the attempt is skipped if it
            // falls outside.
            if (actual < e.minDistance || actual > e.maxDistance) continue;
            Run r = new Run();
            r.owner = player.getUUID().toString();
            // The event settings go through a serialize-then-parse round trip, and the result is
            // stored on the run.
            r.settings = ObConfig.JSON.fromJson(ObConfig.JSON.toJson(e), SbConfig.Event.class);
            r.x = x; r.z = z;
            // The event height is one below the player's feet, clamped to 40..200, so a player at
            // y 250 gives 200 and one at y 10 gives 40.
            r.y = Math.max(40, Math.min(200, player.blockPosition().getY() - 1));
            r.left = e.warning;
            load(l, r);
            // Automatic events build their own floor at this height, so the whole square must be
            // empty air here. Manual events are checked for existing ground later, in prepare.
            if (e.automatic && !volume(l, r.pos(), e, false)) continue;
            // The event center must lie within the world border.
            if (!l.getWorldBorder().isWithinBounds(r.pos())) continue;
            s.run = r;
            s.setDirty();
            announce(l, r, "announced", msg(e.kind), e.warning, x, r.y, z, e.size, e.size, e.height);
            announce(l, r, e.automatic ? "autoannounced" : "manualannounced");
            return true;
        }
        return false;
    }

    public static boolean platformReady(ServerLevel l, Run r) {
        load(l, r);
        // Matches the check prepare makes: manual events need solid ground already present, while
        // automatic ones need empty space for the platform.
        return volume(l, r.pos(), r.settings, !r.settings.automatic);
    }

    public static boolean prepare(ServerLevel l, Run r) {
        SbConfig.Event e = r.settings;
        load(l, r);
        // The same check is made again at the end of the warning, because the area may have
        // changed since scheduling.
        if (!volume(l, r.pos(), e, !e.automatic)) return false;
        if (e.automatic) {
            int half = e.size / 2;
            for (int x = -half; x <= half; x++) for (int z = -half; z <= half; z++) {
                BlockPos p = r.pos().offset(x, 0, z);
                l.setBlockAndUpdate(p, Blocks.SMOOTH_STONE.defaultBlockState());
                // Each placed block is recorded so cleanup can later remove only this platform.
                r.floor.add(p.asLong());
            }
        }
        if (e.kind.equals("airdrop")) {
            r.stage = "falling";
            // The airdrop starts falling 10 blocks above the top of the checked volume.
            r.fallY = r.y + e.height + 10;
            return true;
        }
        // Battle events do not start on peaceful difficulty. Airdrops have already returned above,
        // so they are unaffected.
        if (l.getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL) return false;
        for (int index = 0; index < e.count; index++) {
            // Each mob draws its own rule, picked by weight from the battle mob list.
            ObRules.MobRule rule = ObRules.pick(e.battle.mobs, m -> m.weight, l.getRandom());
            Mob mob = null;
            for (int attempt = 0; attempt < 100 && mob == null; attempt++) {
                // One block is kept inside the platform edge. Size 9 gives half = 3, so offsets
                // run -3..3, one block above the floor.
                int half = e.size / 2 - 1;
                var p = r.pos().offset(l.getRandom().nextInt(half * 2 + 1) - half, 1, l.getRandom().nextInt(half * 2 + 1) - half);
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(rule.id));
                // The test entity is created only to probe for collisions at the spot and is never
                // added to the level. A null result ends the attempts for this mob.
                Entity test = type.create(l, EntitySpawnReason.STRUCTURE);
                if (test == null) break;
                test.setPos(p.getX() + .5, p.getY(), p.getZ() + .5);
                // A blocked or occupied spot just uses up one of the 100 attempts.
                if (!l.noCollision(test) || !l.getEntities(test, test.getBoundingBox()).isEmpty()) continue;
                Entity entity = type.spawn(l, p, EntitySpawnReason.STRUCTURE);
                if (entity instanceof Mob spawned) mob = spawned;
            }
            if (mob == null) {
                // Mobs of this failed try are cleared before discarding, as in finish, so a retry
                // spawns a full set again.
                List<String> ids = List.copyOf(r.remaining);
                r.remaining.clear();
                for (String id : ids) { Entity old = l.getEntity(UUID.fromString(id)); if (old != null) old.discard(); }
                return false;
            }
            ObEvents.equip(mob, rule, l);
            var health = mob.getAttribute(Attributes.MAX_HEALTH);
            // Only the first mob gets the configured health. All the others get 20.
            if (health != null) health.setBaseValue(index == 0 ? e.health : 20.0);
            mob.setHealth(mob.getMaxHealth());
            // Persistence keeps the mobs from despawning, and the name shows the event kind.
            mob.setCustomName(msg(e.kind)); mob.setCustomNameVisible(true); mob.setPersistenceRequired();
            // The tag lets the load and unload listeners recognize event mobs.
            mob.addTag("sp_sb_event");
            r.remaining.add(mob.getUUID().toString());
            ServerPlayer owner = l.getServer().getPlayerList().getPlayer(UUID.fromString(r.owner));
            if (owner != null) mob.setTarget(owner);
        }
        r.stage = "battle";
        // The battle countdown replaces the finished warning countdown.
        r.left = e.duration;
        announce(l, r, "started", msg(e.kind), e.count, e.duration);
        return true;
    }

    public static void finish(ServerLevel l, boolean won) {
        SbState s = SbState.get(l);
        Run r = s.run;
        // Calling this a second time during cleanup does nothing, so the listeners it sets off
        // cannot finish the run twice.
        if (r == null || r.stage.equals("cleanup")) return;
        r.won = won;
        r.stage = "cleanup";
        r.left = r.settings.cleanup;
        // remaining is emptied before the mobs are discarded. The unload listener, which checks
        // remaining, therefore cannot see these mobs and fail the run again.
        List<String> ids = List.copyOf(r.remaining);
        r.remaining.clear();
        for (String id : ids) {
            Entity e = l.getEntity(UUID.fromString(id));
            if (e != null) e.discard();
        }
        // Bonus rewards and the win count go only to battle wins, and the rewards only if the
        // owner is online.
        if (won && !r.settings.kind.equals("airdrop")) {
            ServerPlayer owner = l.getServer().getPlayerList().getPlayer(UUID.fromString(r.owner));
            if (owner != null) for (ObConfig.Reward reward : r.settings.battle.bonus) owner.getInventory().placeItemBackInInventory(ObEvents.stack(reward));
            s.wins.merge(r.owner, 1, Integer::sum);
        }
        announce(l, r, won ? "won" : "failed", msg(r.settings.kind));
        // The cleanup notice is sent only when the platform will actually be removed.
        if (r.settings.automatic && r.settings.removePlatform) announce(l, r, "cleanup", r.left);
        s.setDirty();
    }

    static boolean safe(ServerLevel l, BlockPos p) {
        // A spot is safe when it has a full block below and air at both the feet and head
        // positions.
        return l.getBlockState(p.below()).isCollisionShapeFullBlock(l, p.below())
            && l.getBlockState(p).isAir() && l.getBlockState(p.above()).isAir();
    }

    static BlockPos returnPoint(ServerLevel l, ServerPlayer p) {
        // A saved point is checked again, because the blocks there may have changed since it was
        // recorded.
        long[] saved = SbState.get(l).safe.get(p.getUUID().toString());
        if (saved != null) {
            BlockPos point = new BlockPos((int) saved[0], (int) saved[1], (int) saved[2]);
            if (safe(l, point)) return point;
        }
        // Fall back to searching around the origin at height 65.
        for (int radius = 0; radius <= 16; radius++) {
            // Each radius scans its whole square again, inner rings included, so the first hit is
            // one of the nearest points. The search covers 33 by 33 columns at y 65 and gives null
            // if nothing is safe.
            for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) {
                BlockPos candidate = new BlockPos(x, 65, z);
                if (safe(l, candidate)) return candidate;
            }
        }
        return null;
    }

    public static void cleanup(ServerLevel l, Run r) {
        if (!r.settings.automatic || !r.settings.removePlatform) return;
        Set<Long> floor = new HashSet<>(r.floor);
        // Players within size/2 + 2 blocks of the center horizontally, and from one block below to
        // 20 above the floor, are moved off before the floor is removed.
        for (ServerPlayer p : l.players()) if (Math.abs(p.getX() - r.x) <= r.settings.size / 2 + 2
            && Math.abs(p.getZ() - r.z) <= r.settings.size / 2 + 2 && p.getY() >= r.y - 1 && p.getY() <= r.y + 20) {
            BlockPos safe = returnPoint(l, p);
            // If any such player has no safe return point, the floor list is dropped and the
            // platform is left standing, so no one falls.
            if (safe == null) { r.floor.clear(); return; }
            p.teleportTo(safe.getX() + .5, safe.getY(), safe.getZ() + .5);
            p.fallDistance = 0;
        }
        for (long raw : floor) {
            BlockPos p = BlockPos.of(raw);
            // Only remove platform blocks that are still smooth stone with nothing on top.
            if (l.getBlockState(p).is(Blocks.SMOOTH_STONE) && l.getBlockState(p.above()).isAir())
                l.setBlockAndUpdate(p, Blocks.AIR.defaultBlockState());
        }
    }

    static void rescue(ServerLevel l, SbState s) {
        for (ServerPlayer p : l.players()) {
            String id = p.getUUID().toString();
            BlockPos pos = p.blockPosition();
            // This zone is the full size from the center, wider than the platform's half size, so
            // spots near the event are never saved as safe.
            boolean inEvent = s.run != null && Math.abs(pos.getX() - s.run.x) <= s.run.settings.size
                && Math.abs(pos.getZ() - s.run.z) <= s.run.settings.size;
            if (p.onGround() && !inEvent && safe(l, pos)) s.safe.put(id, new long[] { pos.getX(), pos.getY(), pos.getZ() });
            // Fall protection only acts on living survival-style players at or below y 0.
            if (!s.config.fallProtection || p.isCreative() || p.isSpectator() || !p.isAlive() || p.getY() > 0) continue;
            // The default of -1000000 makes a player's first rescue pass the cooldown. A
            // rescueLimit of 0 or less means rescues are unlimited.
            if (s.seconds - s.lastRescue.getOrDefault(id, -1_000_000L) < s.config.rescueCooldown
                || s.config.rescueLimit > 0 && s.rescues.getOrDefault(id, 0) >= s.config.rescueLimit) continue;
            BlockPos safePos = returnPoint(l, p);
            if (safePos == null) continue;
            p.teleportTo(safePos.getX() + .5, safePos.getY(), safePos.getZ() + .5);
            p.fallDistance = 0; s.rescues.merge(id, 1, Integer::sum); s.lastRescue.put(id, s.seconds);
            p.sendSystemMessage(msg("rescued"));
        }
    }

    public static void tick(ServerLevel l) {
        SbState s = SbState.get(l);
        if (l.players().isEmpty()) {
            // With no players in this level the run pauses, unless its owner is online in another
            // level, in which case it fails.
            if (s.run != null && !s.run.stage.equals("cleanup")) {
                ServerPlayer owner = l.getServer().getPlayerList().getPlayer(UUID.fromString(s.run.owner));
                if (owner != null && owner.level() != l) finish(l, false);
            }
            return;
        }
        // The counter only advances while the level has players, so all timings are measured in
        // these calls.
        s.seconds++;
        rescue(l, s);
        s.setDirty();
        Run r = s.run;
        if (r == null) {
            for (int i = 0; i < s.config.events.size(); i++) {
                SbConfig.Event e = s.config.events.get(i);
                if (!e.enabled || s.seconds < s.due[i]) continue;
                // The next due time advances even when no player qualifies or the chance roll
                // fails.
                s.due[i] = s.seconds + e.interval;
                for (ServerPlayer p : l.players()) {
                    if (p.isCreative() || p.isSpectator() || !p.isAlive()
                        || s.seconds / 1200 < e.minDay
                        || Math.hypot(p.getX(), p.getZ()) < e.minOriginDistance
                        || s.wins.getOrDefault(p.getUUID().toString(), 0) < e.requiresWins) continue;
                    // chance is a percentage, and a successful schedule ends this tick.
                    if (l.getRandom().nextInt(100) < e.chance && schedule(l, p, e)) return;
                    // Only the first eligible player is considered for each event.
                    break;
                }
            }
            return;
        }
        load(l, r);
        // Floor entries that are no longer smooth stone are dropped, so cleanup never removes a
        // block the player replaced.
        r.floor.removeIf(v -> !l.getBlockState(BlockPos.of(v)).is(Blocks.SMOOTH_STONE));
        ServerPlayer owner = l.getServer().getPlayerList().getPlayer(UUID.fromString(r.owner));
        if (r.stage.equals("cleanup")) {
            // Keep cleanup countdowns moving even while the owner is away.
            if (--r.left <= 0) { cleanup(l, r); s.run = null; }
            else if (r.settings.automatic && r.settings.removePlatform && (r.left == 30 || r.left == 10)) announce(l, r, "cleanup", r.left);
            return;
        }
        // Every stage except cleanup pauses while the owner is offline.
        if (owner == null) return;
        // The run fails if the owner dies, switches to creative or spectator, or leaves this
        // level.
        if (!owner.isAlive() || owner.isCreative() || owner.isSpectator() || owner.level() != l) { finish(l, false); return; }
        owner.sendOverlayMessage(msg("status", msg(r.settings.kind), msg(r.stage.equals("cleanup") ? "cleaning" : r.stage), r.x, r.y, r.z, r.left));
        if (r.stage.equals("warning")) {
            if (--r.left <= 0) {
                if (!prepare(l, r)) {
                    // A failed prepare is deferred by 60 only when no platform block was placed,
                    // the event allows deferral, and fewer than 6 tries were made. The sixth
                    // failure finishes the run as lost.
                    if (r.floor.isEmpty() && r.settings.defer && ++r.retries <= 5) { r.left = 60; announce(l, r, "notready", 60); }
                    else finish(l, false);
                }
            } else if (r.left == 300 || r.left == 60 || r.left == 10) announce(l, r, "announced", msg(r.settings.kind), r.left, r.x, r.y, r.z, r.settings.size, r.settings.size, r.settings.height);
        } else if (r.stage.equals("falling")) {
            // The drop falls one block per tick. With y = 100 and height 5 it starts at 115 and
            // lands at 101 after 14 ticks.
            r.fallY--;
            l.sendParticles(ParticleTypes.END_ROD, r.x + .5, r.fallY + .5, r.z + .5, 24, .35, .35, .35, .01);
            if (r.fallY == r.y + 1) {
                BlockPos p = r.pos().above();
                // An occupied landing spot fails the airdrop instead of overwriting the block.
                if (!l.getBlockState(p).isAir()) { finish(l, false); return; }
                l.setBlockAndUpdate(p, Blocks.CHEST.defaultBlockState());
                if (l.getBlockEntity(p) instanceof ChestBlockEntity chest) SbGeneration.fill(chest, r.settings.loot, l.getRandom());
                finish(l, true);
            }
        } else if (r.stage.equals("battle")) {
            // Killing every tracked mob wins the battle, while running out of time or switching to
            // peaceful loses it.
            if (r.remaining.isEmpty()) finish(l, true);
            else if (--r.left <= 0 || l.getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL) finish(l, false);
        }
    }

    public static void register() {
        ServerLevelEvents.LOAD.register((s, l) -> SbState.install(l));
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> SbGeneration.clear());
        UseBlockCallback.EVENT.register((p, w, h, hit) -> {
            if (w instanceof ServerLevel l && SkyWorlds.mode(l).equals("skyblock")) {
                Run r = SbState.get(l).run;
                if (r != null) {
                    // Both the clicked block and the block on the clicked face are dropped from
                    // the floor list, so cleanup will not remove blocks the player interacted with
                    // or built against.
                    r.floor.remove(hit.getBlockPos().asLong());
                    r.floor.remove(hit.getBlockPos().relative(hit.getDirection()).asLong());
                    SbState.get(l).setDirty();
                }
            }
            return InteractionResult.PASS;
        });
        PlayerBlockBreakEvents.AFTER.register((w, p, b, st, be) -> {
            if (w instanceof ServerLevel l && SkyWorlds.mode(l).equals("skyblock")) {
                Run r = SbState.get(l).run;
                // A broken floor block is simply forgotten, so cleanup does not try to remove it.
                if (r != null) r.floor.remove(b.asLong());
            }
        });

        ServerLivingEntityEvents.AFTER_DEATH.register((e, src) -> {
            if (!(e.level() instanceof ServerLevel l) || !SkyWorlds.mode(l).equals("skyblock")) return;
            SbState s = SbState.get(l); Run r = s.run;
            if (r == null || r.stage.equals("cleanup")) return;
            String id = e.getUUID().toString();
            // The owner's death ends the run as lost.
            if (id.equals(r.owner)) { finish(l, false); return; }
            if (!r.remaining.contains(id)) return;
            LivingEntity killer = e.getKillCredit();
            // A tracked mob must be killed by a survival-style player. Any other death fails the
            // run, while a valid kill just removes it from the list.
            if (!(killer instanceof ServerPlayer p) || p.isCreative() || p.isSpectator()) finish(l, false);
            else { r.remaining.remove(id); s.setDirty(); }
        });
        // Discard event mobs that do not belong to the active run when they are loaded.
        ServerEntityEvents.ENTITY_LOAD.register((entity, w) -> {
            if (!entity.entityTags().contains("sp_sb_event")) return;
            Run r = SbState.get(w).run;
            // A tagged mob is kept only if the active run still tracks it.
            if (r == null || !r.remaining.contains(entity.getUUID().toString())) entity.discard();
        });
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, w) -> {
            if (!entity.entityTags().contains("sp_sb_event")) return;
            Run r = SbState.get(w).run;
            Entity.RemovalReason reason = entity.getRemovalReason();
            // A tracked mob that is destroyed or changes dimension fails the run. A mob the death
            // listener has already removed from remaining does not trigger this.
            if (r != null && r.remaining.contains(entity.getUUID().toString()) && reason != null
                && (reason.shouldDestroy() || reason == Entity.RemovalReason.CHANGED_DIMENSION)) finish(w, false);
        });
    }
}

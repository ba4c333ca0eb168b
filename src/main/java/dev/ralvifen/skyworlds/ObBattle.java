/*
 * Runs a timed battle wave. start spawns every mob and records one Run as ObState.battle; tick
 * counts down and decides a win or loss; the handlers in register track kills and failures. Only
 * one run exists at a time, and each change marks the state dirty. Mobs are tracked by UUID
 * strings in remaining.
 */
package dev.ralvifen.skyworlds;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Timed battle waves owned by the player who started them. */
public final class ObBattle {
    public static class Run {
        /**
         * total is the starting mob count; each tick call decrements seconds.
         */
        public String owner = ""; public List<String> remaining = new ArrayList<>();
        public List<ObConfig.Reward> bonus = new ArrayList<>(); public int total, seconds;
    }

    public static boolean start(ServerLevel level, ServerPlayer player, ObRules.Battle settings) {
        ObState state = ObState.get(level);
        if (state.battle != null || level.getDifficulty() == Difficulty.PEACEFUL
                || !player.isAlive() || player.isCreative()) return false;
        List<Mob> all = new ArrayList<>();
        // Spawning is all or nothing: if any mob fails to spawn, those already spawned are
        // discarded and no run starts.
        for (int i = 0; i < settings.count; i++) {
            Mob mob = ObEvents.spawn(level, ObRules.pick(settings.mobs, m -> m.weight, level.getRandom()), 10);
            if (mob == null) { all.forEach(Entity::discard); player.sendSystemMessage(Component.translatable("skyworlds.ui.battlespace")); return false; }
            all.add(mob);
        }
        Run run = new Run(); run.owner = player.getUUID().toString(); run.total = settings.count; run.seconds = settings.seconds;
        for (ObConfig.Reward reward : settings.bonus) run.bonus.add(new ObConfig.Reward(reward.item, reward.count));
        for (Mob mob : all) {
            // The tag lets the handlers recognise battle mobs; persistence stops them despawning.
            mob.setPersistenceRequired(); mob.addTag("sp_skyworlds_battle"); mob.setTarget(player);
            run.remaining.add(mob.getUUID().toString());
        }
        state.battle = run; state.setDirty();
        player.sendSystemMessage(Component.translatable("skyworlds.ui.battlestart", run.total));
        return true;
    }

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            if (!entity.entityTags().contains("sp_skyworlds_battle") || !SkyWorlds.mode(level).equals("oneblock")) return;
            Run run = ObState.get(level).battle;
            // A tagged mob outside the current run is discarded when it loads.
            if (run == null || !run.remaining.contains(entity.getUUID().toString())) entity.discard();
        });
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
            if (!entity.entityTags().contains("sp_skyworlds_battle") || !SkyWorlds.mode(level).equals("oneblock")) return;
            Run run = ObState.get(level).battle; Entity.RemovalReason reason = entity.getRemovalReason();
            // Only removals that destroy the mob or change its dimension fail the run; plain
            // unloading does not. Mobs no longer in remaining are ignored.
            if (run != null && run.remaining.contains(entity.getUUID().toString()) && reason != null && (reason.shouldDestroy() || reason == Entity.RemovalReason.CHANGED_DIMENSION)) fail(level);
        });
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (!(entity.level() instanceof ServerLevel level) || !SkyWorlds.mode(level).equals("oneblock")) return;
            ObState state = ObState.get(level); Run run = state.battle;
            if (run == null) return;
            if (entity.getUUID().toString().equals(run.owner)) { fail(level); return; }
            if (!run.remaining.contains(entity.getUUID().toString())) return;
            // Only a kill credited to a survival or adventure player counts; anything else fails the battle.
            LivingEntity killer = entity.getKillCredit();
            if (!(killer instanceof ServerPlayer player) || player.isCreative() || player.isSpectator()) { fail(level); return; }
            // A counted kill only shrinks remaining; tick detects the win.
            run.remaining.remove(entity.getUUID().toString()); state.setDirty();
        });
    }

    public static void fail(ServerLevel level) {
        ObState state = ObState.get(level); Run run = state.battle; if (run == null) return;
        // The run is cleared before mobs are discarded, so handlers reacting to those removals
        // find no run.
        state.battle = null; state.setDirty();
        for (String id : run.remaining) { Entity mob = level.getEntity(UUID.fromString(id)); if (mob != null) mob.discard(); }
        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(UUID.fromString(run.owner));
        if (owner != null) owner.sendSystemMessage(Component.translatable("skyworlds.ui.battlefail"));
    }

    public static void tick(ServerLevel level) {
        ObState state = ObState.get(level); Run run = state.battle;
        if (run == null) return;
        // While the owner is offline, the run pauses and the timer holds.
        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(UUID.fromString(run.owner));
        if (owner == null) return;
        // 4096 is 64 squared: the owner must stay within 64 blocks of 0.5, 65, 0.5.
        if (!owner.isAlive() || owner.isCreative() || owner.isSpectator()
                || owner.level() != level || owner.distanceToSqr(0.5, 65.0, 0.5) > 4096
                || level.getDifficulty() == Difficulty.PEACEFUL) { fail(level); return; }
        // The win is checked before the countdown, so clearing the last mob on the final call
        // still wins.
        if (run.remaining.isEmpty()) {
            state.battle = null; state.setDirty();
            for (ObConfig.Reward reward : run.bonus) owner.getInventory().placeItemBackInInventory(ObEvents.stack(reward));
            owner.sendSystemMessage(Component.translatable("skyworlds.ui.battlewin")); return;
        }
        // With seconds at 1, this call reaches 0 and fails.
        if (--run.seconds <= 0) { fail(level); return; }
        state.setDirty();
        owner.sendOverlayMessage(Component.translatable("skyworlds.ui.battleprogress",
                run.total - run.remaining.size(), run.total, run.seconds));
    }
}

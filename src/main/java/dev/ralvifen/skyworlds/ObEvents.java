/*
 * Runs the effects that follow each mined block in OneBlock mode: afterBreak pays the milestone
 * reward, then, if no battle is active and the cooldown has passed, makes one percentage roll that
 * can spawn a mob, turn the core into a loot chest, hand out a random reward or start a battle.
 * Rules come from the stored config for the current phase. mob, spawn and equip form a chain: mob
 * applies the crowd cap and picks a weighted rule, spawn looks for a free spot near the core, and
 * equip applies the rule's gear. lastEvent moves, restarting the cooldown, only when an event
 * actually happened.
 */
package dev.ralvifen.skyworlds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/** OneBlock encounters and chest loot rolls after a block is mined. */
public final class ObEvents {
    public static ItemStack stack(ObConfig.Reward r) { return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(r.item)), r.count); }

    public static void afterBreak(ServerLevel world, ServerPlayer player) {
        var data = ObState.get(world);
        var progress = SkyWorlds.progress(world);
        // Rules are looked up for mined − 1, floored at 0; with a first phase of length 100, mined
        // 100 still maps to phase(99), which is 0.
        var c = data.config.rules(Math.max(0, progress.mined - 1));
        if (progress.mined % c.rewardEvery == 0) {
            // Milestone rewards cycle through the list in order: with rewardEvery 25 and three
            // rewards, mined 25, 50 and 75 give entries 0, 1 and 2, and mined 100 gives entry 0
            // again.
            player.getInventory().placeItemBackInInventory(stack(c.rewards.get((int) ((progress.mined / c.rewardEvery - 1) % c.rewards.size()))));
        }
        // The milestone reward above is paid even when a battle or the cooldown blocks the random
        // event.
        if (data.battle != null || progress.mined - data.lastEvent < c.cooldown) return;
        // roll is 0–99, and each branch first subtracts the previous chance, so the chances form
        // consecutive bands. With passive 10, hostile 20, angry 0 and chest 5, roll 7 is passive,
        // roll 25 is hostile (25−10=15), and roll 32 is a chest (32−10−20=2). Rolls past the total
        // trigger nothing.
        int roll = world.getRandom().nextInt(100); boolean done = false;
        // On Peaceful the hostile and angry bands still take their share of the roll but spawn
        // nothing, and done stays false, so the cooldown is not reset.
        if (roll < c.passiveChance) done = mob(world,c.passive,player,false)!=null;
        else if ((roll-=c.passiveChance) < c.hostileChance) { if(world.getDifficulty()!=net.minecraft.world.Difficulty.PEACEFUL) done=mob(world,c.hostile,player,false)!=null; }
        else if ((roll-=c.hostileChance) < c.angryChance) { if(world.getDifficulty()!=net.minecraft.world.Difficulty.PEACEFUL) done=mob(world,c.angry,player,true)!=null; }
        else if ((roll-=c.angryChance) < c.chestChance) {
            // The tier is picked by its chance weight; its index selects both the TIERS name and
            // one of the six colours below, so it must stay within 0–5.
            var tier = ObRules.pick(c.chests,t->t.chance,world.getRandom()); int tierIndex=c.chests.indexOf(tier);
            // The core block is replaced by the chest; ObNetwork.apply skips restoring the core
            // while a chest stands there.
            world.setBlockAndUpdate(SkyWorlds.CORE, Blocks.CHEST.defaultBlockState());
            if (world.getBlockEntity(SkyWorlds.CORE) instanceof ChestBlockEntity chest) {
                var name = new ItemStack(Items.CHEST);
                name.set(net.minecraft.core.component.DataComponents.CUSTOM_NAME, Component.translatable("skyworlds.ui.tierchest", ObRules.TIERS.get(tierIndex)).withStyle(new net.minecraft.ChatFormatting[]{net.minecraft.ChatFormatting.WHITE,net.minecraft.ChatFormatting.GREEN,net.minecraft.ChatFormatting.AQUA,net.minecraft.ChatFormatting.LIGHT_PURPLE,net.minecraft.ChatFormatting.DARK_PURPLE,net.minecraft.ChatFormatting.GOLD}[tierIndex]));
                // The custom name is set as an item stack component and copied onto the block
                // entity from there.
                chest.applyComponentsFromItemStack(name);
                // Uniform over minRolls..maxRolls inclusive: min 2 and max 4 give 2, 3 or 4 picks,
                // while maxRolls below minRolls makes nextInt throw.
                int picks = tier.minRolls + world.getRandom().nextInt(tier.maxRolls - tier.minRolls + 1);
                // Picks fill slots from 0 upward, one stack per slot; each entry is chosen by
                // weight, with a count from min to max inclusive.
                for (int i=0;i<picks;i++) { ObRules.Loot loot=ObRules.pick(tier.loot,l->l.weight,world.getRandom()); chest.setItem(i, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(loot.item)), loot.min + world.getRandom().nextInt(loot.max-loot.min+1))); }
                chest.setChanged(); done=true; player.sendSystemMessage(Component.translatable("skyworlds.ui.foundchest", ObRules.TIERS.get(tierIndex)));
            }
        } else if ((roll-=c.chestChance) < c.rewardChance) { player.getInventory().placeItemBackInInventory(stack(c.rewards.get(world.getRandom().nextInt(c.rewards.size())))); done=true; }
        else if ((roll-=c.rewardChance) < c.battleChance) done = ObBattle.start(world, player, c.battle);
        // Only a completed event records lastEvent, so after a failed spawn the very next break
        // can roll again.
        if (done) { data.lastEvent = progress.mined; data.setDirty(); }
    }

    public static Mob mob(ServerLevel w, java.util.List<ObRules.MobRule> options, ServerPlayer player, boolean target) {
        // Crowd cap: nothing spawns while 8 or more mobs are inside the core's box grown by 16
        // blocks, and the null result leaves afterBreak's done false.
        if (w.getEntitiesOfClass(Mob.class, new net.minecraft.world.phys.AABB(SkyWorlds.CORE).inflate(16)).size() >= 8) return null;
        var rule = ObRules.pick(options,m->m.weight,w.getRandom());
        var mob = spawn(w, rule, 4);
        if (target && mob != null) {
            mob.setTarget(player);
            // Neutral mobs also get a persistent anger target and timer, so they stay hostile to
            // the player.
            if (mob instanceof net.minecraft.world.entity.NeutralMob neutral) { neutral.setPersistentAngerTarget(net.minecraft.world.entity.EntityReference.of(player)); neutral.startPersistentAngerTimer(); }
        }
        return mob;
    }
    public static Mob spawn(ServerLevel w, ObRules.MobRule rule, int radius) {
        var type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(rule.id));
        // Tries up to 128 random positions, each up to radius blocks away on both horizontal axes
        // and one block above the core.
        for (int attempt=0; attempt<128; attempt++) {
            var pos = SkyWorlds.CORE.offset(w.getRandom().nextInt(radius*2+1)-radius,1,w.getRandom().nextInt(radius*2+1)-radius);
            int d=pos.getX()*pos.getX()+pos.getZ()*pos.getZ();
            if (d<4 || d>radius*radius || !w.hasChunkAt(pos)) continue;
            // The spot needs a block with a full collision shape below it and air both in it and
            // above it.
            if (!w.getBlockState(pos.below()).isCollisionShapeFullBlock(w,pos.below()) || !w.getBlockState(pos).isAir() || !w.getBlockState(pos.above()).isAir()) continue;
            // A throwaway candidate is placed only to test collisions; if the type cannot be
            // created, no later attempt can succeed, so the search ends.
            var candidate = type.create(w, EntitySpawnReason.STRUCTURE);
            if (candidate == null) return null;
            candidate.setPos(pos.getX()+0.5,pos.getY(),pos.getZ()+0.5);
            if (!w.noCollision(candidate) || !w.getEntities(candidate, candidate.getBoundingBox()).isEmpty()) continue;
            // The real entity is spawned separately, and gear is applied only when it is a Mob.
            if (type.spawn(w,pos,EntitySpawnReason.STRUCTURE) instanceof Mob mob) { equip(mob,rule,w); return mob; }
        }
        return null;
    }
    public static void equip(Mob mob, ObRules.MobRule rule, ServerLevel w) {
        for (int i=0;i<6;i++) {
            // Gear entries 0–5 pair with SLOTS by index; an empty item id leaves that slot
            // untouched.
            var gear=rule.gear.get(i); if (gear.item.isEmpty()) continue; var slot=ObRules.SLOTS.get(i);
            // gear.chance is a percentage: 30 equips the item on rolls 0–29 and clears the slot
            // otherwise.
            mob.setItemSlot(slot, w.getRandom().nextInt(100)<gear.chance ? new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(gear.item))) : ItemStack.EMPTY);
            // Converts the percentage to a fraction, so 25 becomes 0.25.
            mob.setDropChance(slot, gear.dropChance/100F);
        }
    }
}

/*
 * Mod entry point: it registers the chunk generator and biome source codecs and wires the register
 * hooks of the other classes. It also drives the one-block loop and the ocean starter boat. Every
 * handler first asks mode(), which reads the world's mode from its generator or biome source. In
 * oneblock worlds, breaking the block at CORE advances the shared Progress, places a new block
 * from the configured phase pool, and shows a progress overlay. A once-per-second tick also
 * refills CORE if it has become air. In ocean worlds, each tick seats unmounted players near spawn
 * in the tagged starter boat.
 */
package dev.ralvifen.skyworlds;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.vehicle.boat.AbstractChestBoat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

public final class SkyWorlds implements ModInitializer {
    /**
     * The single mined block in oneblock worlds, and the centre the starter layouts build around.
     */
    public static final BlockPos CORE = new BlockPos(0, 64, 0);

    public static Identifier id(String name) {
        return Identifier.fromNamespaceAndPath("sp_skyworlds", name);
    }

    /**
     * The generator is checked before the biome source, so a SkyBiomeSource under any other
     * generator still reports its mode. Worlds with neither report "normal".
     */
    public static String mode(ServerLevel level) {
        var g = level.getChunkSource().getGenerator();
        return g instanceof SkyGenerator sky ? sky.mode
                : g.getBiomeSource() instanceof SkyBiomeSource biome ? biome.mode : "normal";
    }

    /**
     * Fetched from the server's data storage and created on first use, so every level of the
     * server shares one Progress.
     */
    public static Progress progress(ServerLevel level) {
        return level.getServer().getDataStorage().computeIfAbsent(Progress.TYPE);
    }

    /**
     * Rows are chosen by phase and cycled by mined count, so a block listed twice in a row comes
     * up twice per cycle.
     */
    public static final Block[][] POOLS = {
            {Blocks.GRASS_BLOCK, Blocks.DIRT, Blocks.OAK_LOG, Blocks.DIRT, Blocks.OAK_LOG, Blocks.CLAY},
            {Blocks.STONE, Blocks.COBBLESTONE, Blocks.COAL_ORE, Blocks.IRON_ORE, Blocks.OAK_LOG, Blocks.ANDESITE, Blocks.DIRT},
            {Blocks.MOSS_BLOCK, Blocks.SANDSTONE, Blocks.RED_SANDSTONE, Blocks.CLAY, Blocks.SPRUCE_LOG, Blocks.GOLD_ORE, Blocks.IRON_ORE},
            {Blocks.NETHERRACK, Blocks.SOUL_SAND, Blocks.NETHER_QUARTZ_ORE, Blocks.GLOWSTONE, Blocks.BLACKSTONE, Blocks.ANCIENT_DEBRIS},
            {Blocks.END_STONE, Blocks.DIAMOND_ORE, Blocks.EMERALD_ORE, Blocks.OBSIDIAN, Blocks.IRON_ORE, Blocks.OAK_LOG, Blocks.DIRT}
    };

    /**
     * progress.phase() must stay within 0..4. For example, phase 1 has 7 entries, so mined = 10
     * gives 10 % 7 = 3, which is IRON_ORE.
     */
    public static Block next(Progress progress) {
        var pool = POOLS[progress.phase()];
        return pool[(int) (progress.mined % pool.length)];
    }

    public static final Item[] REWARDS = {
            Items.OAK_SAPLING, Items.WHEAT_SEEDS, Items.ICE, Items.LAVA_BUCKET, Items.STRING, Items.MELON_SEEDS, Items.SUGAR_CANE, Items.CARROT
    };

    /**
     * Reads the pool from ObState's config, not from POOLS. The phase comes from the mined count,
     * and the entry is either random or cycled. For example, a pool of 6 ids with mined = 13 gives
     * index 1 in cycled mode. The entry is parsed as an id and its block's default state is placed
     * at CORE.
     */
    public static void restore(ServerLevel level) {
        var progress = progress(level);
        var config = ObState.get(level).config;
        var pool = config.phases.get(config.phase(progress.mined)).blocks;
        var block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(pool.get(config.randomBlocks
                ? level.getRandom().nextInt(pool.size())
                : (int) (progress.mined % pool.size()))));
        level.setBlockAndUpdate(CORE, block.defaultBlockState());
    }

    @Override
    public void onInitialize() {
        Registry.register(BuiltInRegistries.CHUNK_GENERATOR, id("nether_island"), NetherGenerator.CODEC);
        ObNetwork.register();
        OwNetwork.register();
        SbNetwork.register();
        SbEvents.register();
        ObBattle.register();
        Registry.register(BuiltInRegistries.CHUNK_GENERATOR, id("challenge"), SkyGenerator.CODEC);
        Registry.register(BuiltInRegistries.BIOME_SOURCE, id("island_biomes"), SkyBiomeSource.CODEC);
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, entity) -> {
            // Only server-side breaks of CORE in oneblock worlds pass this check.
            if (!(world instanceof ServerLevel level) || !mode(level).equals("oneblock") || !pos.equals(CORE)) {
                return;
            }
            var progress = progress(level);
            // Creative breaks leave the count unchanged, but the block is still restored below.
            if (!player.isCreative()) {
                progress.advance();
            }
            // Runs after advance() so the new block is chosen from the updated count and phase.
            restore(level);
            if (!player.isCreative()) {
                ObEvents.afterBreak(level, (ServerPlayer) player);
                var config = ObState.get(level).config;
                int phase = config.phase(progress.mined);
                var name = config.phases.get(phase).name;
                ((ServerPlayer) player).sendOverlayMessage(Component.translatable("skyworlds.progress", progress.mined,
                        name.isEmpty() ? Component.translatable("skyworlds.phase." + Math.min(4, phase)) : Component.literal(name)));
            }
        });
        ServerTickEvents.END_LEVEL_TICK.register(level -> {
            // Game time % 20 limits these calls to once every 20 ticks.
            if (level.getGameTime() % 20 == 0 && mode(level).equals("skyblock")) {
                SbEvents.tick(level);
            }
            if (level.getGameTime() % 20 == 0 && mode(level).equals("oneblock")) {
                ObBattle.tick(level);
            }
            if (mode(level).equals("ocean")) {
                // Seat players near spawn in the tagged starter boat
                for (var player : level.players()) {
                    // Squared distance 64 means within 8 blocks of the spawn point (0.5, 64, 0.5).
                    if (player.isPassenger() || player.distanceToSqr(0.5, 64, 0.5) > 64) continue;
                    // The box spans x and z from -4 to 5 and y from 60 to 68 around where Starter
                    // spawns the boat.
                    var boats = level.getEntitiesOfClass(AbstractChestBoat.class, new AABB(-4, 60, -4, 5, 68, 5),
                            e -> e.entityTags().contains("sp_skyworlds_starter"));
                    // The tag is removed only after a successful ride, so the boat seats one
                    // player once and is then ignored.
                    if (!boats.isEmpty() && player.startRiding(boats.get(0), true, true)) {
                        boats.get(0).removeTag("sp_skyworlds_starter");
                    }
                }
            }
            // hasChunkAt keeps this from loading the chunk. It refills CORE when the block has
            // become air without the break handler running.
            if (level.getGameTime() % 20 == 0 && mode(level).equals("oneblock") && level.hasChunkAt(CORE) && level.getBlockState(CORE).isAir()) {
                restore(level);
            }
        });
    }
}

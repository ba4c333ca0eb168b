/*
 * Builds a new world's starting setup by mode. Ocean spawns a chest boat holding three items,
 * tagged so SkyWorlds can seat the player in it. Oneblock places the first core block through
 * restore. Skyblock builds a grass island with a tree. Skyblock and any unrecognised mode then get
 * a stocked chest, while ocean and oneblock return before reaching it.
 */
package dev.ralvifen.skyworlds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.vehicle.boat.AbstractChestBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

public final class Starter {
    private static void block(ServerLevel level, int x, int y, int z, Block block) {
        level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    public static void create(ServerLevel level, String mode) {
        if (mode.equals("ocean")) {
            var type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("oak_chest_boat"));
            var boat = (AbstractChestBoat) type.create(level, EntitySpawnReason.STRUCTURE);
            // The boat is placed one block above CORE, inside the box the SkyWorlds tick handler
            // searches.
            boat.setPos(0.5, 65, 0.5);
            boat.setItem(0, new ItemStack(Items.GRASS_BLOCK));
            boat.setItem(1, new ItemStack(Items.DIRT));
            boat.setItem(2, new ItemStack(Items.OAK_SAPLING));
            boat.addTag("sp_skyworlds_starter");
            level.addFreshEntity(boat);
            return;
        }
        if (mode.equals("oneblock")) {
            SkyWorlds.restore(level);
            return;
        }
        if (mode.equals("skyblock")) {
            // Builds a 7 by 7 square without its four corners, 45 columns each of dirt, dirt and
            // grass from y 62 to 64.
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    if (Math.abs(x) == 3 && Math.abs(z) == 3) continue;
                    block(level, x, 62, z, Blocks.DIRT);
                    block(level, x, 63, z, Blocks.DIRT);
                    block(level, x, 64, z, Blocks.GRASS_BLOCK);
                }
            }
            // Five logs form a trunk at (-2, -2) from y 65 to 69.
            for (int y = 65; y <= 69; y++) block(level, -2, y, -2, Blocks.OAK_LOG);
            // Builds a 5 by 5 by 3 leaf block centred on the trunk. Only air is replaced, so the
            // logs at y 68 and 69 stay.
            for (int y = 68; y <= 70; y++) {
                for (int x = -4; x <= 0; x++) {
                    for (int z = -4; z <= 0; z++) {
                        var pos = new BlockPos(x, y, z);
                        if (level.getBlockState(pos).isAir()) level.setBlockAndUpdate(pos, Blocks.OAK_LEAVES.defaultBlockState());
                    }
                }
            }
        }
        // Reached by skyblock and by any mode not handled above.
        var pos = new BlockPos(2, 65, 2);
        block(level, 2, 65, 2, Blocks.CHEST);
        // If the chest's block entity is missing, the chest is left empty.
        if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
            var items = new ItemStack[]{new ItemStack(Items.LAVA_BUCKET), new ItemStack(Items.ICE, 2), new ItemStack(Items.OAK_SAPLING, 2),
                    new ItemStack(Items.DIRT, 8), new ItemStack(Items.WHEAT_SEEDS, 4), new ItemStack(Items.MELON_SEEDS),
                    new ItemStack(Items.PUMPKIN_SEEDS), new ItemStack(Items.SUGAR_CANE), new ItemStack(Items.BREAD, 8),
                    new ItemStack(Items.STRING, 12)};
            // Fills slots 0 to 9 in array order.
            for (int i = 0; i < items.length; i++) chest.setItem(i, items[i]);
            // Marks the chest as changed so its new contents are saved.
            chest.setChanged();
        }
    }
}

// Stand-in for Minecraft's Bootstrap: fills the built-in registries before anything reads them (written from the mod's calls).
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;

public final class Bootstrap {
    private static boolean done;
    private Bootstrap() {}

    /** Loads the classes whose constants register blocks, items, entity types and generators. */
    public static void bootStrap() {
        if (done) return;
        done = true;
        Object[] touch = {Blocks.AIR, Items.AIR, EntityType.PLAYER};
        ChunkGenerator.bootstrap();
    }
}

// Stand-in for Minecraft's BuiltInRegistries: the static registries, filled by the classes that declare their entries (written from the mod's calls).
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;

public final class BuiltInRegistries {
    // Each registry loads the classes holding its entries before its first read, so a look-up by id finds
    // every block, item and entity type even when no code has touched their constants yet.
    public static final Registry<Block> BLOCK = registry(Registries.BLOCK, "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items");
    public static final Registry<Item> ITEM = registry(Registries.ITEM, "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items");
    public static final Registry<EntityType<?>> ENTITY_TYPE = registry(Registries.ENTITY_TYPE, "net.minecraft.world.entity.EntityType");
    public static final Registry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR = new MappedRegistry<>(Registries.CHUNK_GENERATOR);
    public static final Registry<MapCodec<? extends BiomeSource>> BIOME_SOURCE = new MappedRegistry<>(Registries.BIOME_SOURCE);

    private BuiltInRegistries() {}

    private static <T> Registry<T> registry(ResourceKey<Registry<T>> key, String... holders) {
        return new MappedRegistry<>(key, () -> {
            for (String holder : holders) {
                try { Class.forName(holder, true, BuiltInRegistries.class.getClassLoader()); }
                catch (ClassNotFoundException e) { throw new IllegalStateException("Missing registry holder " + holder, e); }
            }
        });
    }
}

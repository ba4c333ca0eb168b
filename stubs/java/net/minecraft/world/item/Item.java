// Stand-in for Minecraft's Item: a kind of item with its stack size and default data (written from the mod's calls).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** The item form of each block that has one. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize;
    private final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) { maxStackSize = properties.maxStackSize; components = Map.copyOf(properties.components); }

    /** The block's item form, or Items.AIR. */
    public static Item byBlock(Block block) { Item air = Items.AIR; return BY_BLOCK.getOrDefault(block, air); }

    @Override public Item asItem() { return this; }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    /** The data every new stack of this item starts with (e.g. where armour is worn). */
    public Map<DataComponentType<?>, Object> components() { return components; }
    public Identifier builtInId() { return BuiltInRegistries.ITEM.getKey(this); }
    public String getDescriptionId() { Identifier id = builtInId(); return id == null ? "item.unregistered" : id.toLanguageKey("item"); }
    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }
    @Override public String toString() { return String.valueOf(builtInId()); }

    public static final class Properties {
        private int maxStackSize = 64;
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        public Properties stacksTo(int size) { maxStackSize = size; return this; }
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }
}

// Stand-in for Minecraft's Block: a kind of block with its shapes, properties and item form (written from the mod's calls).
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block implements ItemLike {
    private final Properties properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
        Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
        for (Property<?> p : properties.stateProperties) defaults.put(p, properties.defaults.getOrDefault(p, p.getPossibleValues().getLast()));
        defaultState = stateWith(defaults);
    }

    public final BlockState defaultBlockState() { return defaultState; }
    /** The shared state with exactly these property values. */
    public final BlockState stateWith(Map<Property<?>, Comparable<?>> values) { return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, values)); }

    public boolean isAir() { return properties.air; }
    public VoxelShape getShape(BlockState state) { return properties.shape; }
    public VoxelShape getCollisionShape(BlockState state) { return properties.collision; }

    /** The item form, or Items.AIR for blocks without one. */
    @Override public Item asItem() { return Item.byBlock(this); }
    public Identifier builtInId() { return BuiltInRegistries.BLOCK.getKey(this); }
    public String getDescriptionId() { Identifier id = builtInId(); return id == null ? "block.unregistered" : id.toLanguageKey("block"); }
    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }
    @Override public String toString() { return "Block{" + builtInId() + "}"; }

    /** How a block behaves: shapes (outline and collision, in block-local coordinates) and state properties. */
    public static final class Properties {
        private VoxelShape shape = Shapes.block(), collision = Shapes.block();
        private boolean air;
        private final List<Property<?>> stateProperties = new ArrayList<>();
        private final Map<Property<?>, Comparable<?>> defaults = new HashMap<>();

        public static Properties of() { return new Properties(); }
        /** Outline and collision shape. */
        public Properties shape(VoxelShape s) { shape = s; collision = s; return this; }
        /** Entities pass through; the outline stays. */
        public Properties noCollision() { collision = Shapes.empty(); return this; }
        public Properties collision(VoxelShape s) { collision = s; return this; }
        public Properties air() { air = true; shape = collision = Shapes.empty(); return this; }
        public Properties liquid() { shape = collision = Shapes.empty(); return this; }
        /** A state property; its default is the given value (or the last possible value when null). */
        public <T extends Comparable<T>> Properties property(Property<T> p, T defaultValue) { stateProperties.add(p); if (defaultValue != null) defaults.put(p, defaultValue); return this; }
    }
}

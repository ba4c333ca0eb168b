// Stand-in for Minecraft's DataComponents: the kinds of item data the mod and the stand-in game use (written from the mod's calls).
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.Equippable;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = type("custom_data");
    public static final DataComponentType<Component> CUSTOM_NAME = type("custom_name");
    public static final DataComponentType<ItemLore> LORE = type("lore");
    public static final DataComponentType<Unit> UNBREAKABLE = type("unbreakable");
    public static final DataComponentType<Integer> DAMAGE = type("damage");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = type("enchantments");
    public static final DataComponentType<Equippable> EQUIPPABLE = type("equippable");

    private DataComponents() {}
    /**
     * Minecraft builds each type with its codecs and registers it in the data component type
     * registry; this stub only wraps the id, with no codec and no registration.
     */
    private static <T> DataComponentType<T> type(String name) { return new DataComponentType<>(Identifier.withDefaultNamespace(name)); }
}

// Stand-in for Minecraft's GuiEventListener: something on a screen that takes input (written from the mod's calls).
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean isFocused() { return false; }
}

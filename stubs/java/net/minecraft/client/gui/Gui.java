// Stand-in for Minecraft's Gui: holds the open screen and switches it (written from the mod's calls).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public static final int WIDTH = 960, HEIGHT = 540;
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Removes the open screen, then opens the new one (null: none) at the fixed window size. */
    public void setScreen(Screen screen) {
        if (minecraft.screen != null) minecraft.screen.removed();
        minecraft.screen = screen;
        if (screen != null) screen.init(minecraft, WIDTH, HEIGHT);
    }
}

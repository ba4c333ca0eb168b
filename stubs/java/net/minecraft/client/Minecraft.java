// Stand-in for Minecraft's client: the open screen, the client's view of the level and player, the integrated server, ticks and frames (written from the mod's calls).
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final LevelRenderer levelRenderer = new LevelRenderer(this);
    public Screen screen;
    /** The level the player is in, as the client sees it; null outside a world. */
    public ClientLevel level;
    /** The player of this client (in-process, the server's player object); null outside a world. */
    public Player player;
    private MinecraftServer singleplayerServer;
    private ClientPacketListener connection;

    public static Minecraft getInstance() { return INSTANCE; }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /** Joins the integrated server's world as the given player. */
    public void joinWorld(MinecraftServer server, Player player) {
        singleplayerServer = server;
        this.player = player;
        connection = new ClientPacketListener();
        syncLevel();
    }

    /** Leaves the world: fires the disconnect event, then drops the level, player and server. */
    public void disconnect() {
        if (connection != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        connection = null;
        level = null;
        player = null;
        singleplayerServer = null;
    }

    /** A new client level whenever the player is in another level than the one the client shows. */
    private void syncLevel() {
        if (player == null) level = null;
        else if (level == null || level.level() != player.level()) level = new ClientLevel(player.level());
    }

    /** A pause screen stops the integrated server while it is open. */
    public boolean isPaused() { return singleplayerServer != null && screen != null && screen.isPauseScreen(); }

    public void tick() {
        net.fabricmc.fabric.impl.networking.PayloadWire.flush();
        syncLevel();
        if (screen != null) screen.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws one frame: the level (with its gizmos), then the open screen with the mouse outside it. */
    public GuiGraphicsExtractor renderFrame() {
        syncLevel();
        if (level != null) levelRenderer.renderLevel();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (screen != null) screen.extractRenderState(graphics, -1, -1, 0);
        return graphics;
    }
}

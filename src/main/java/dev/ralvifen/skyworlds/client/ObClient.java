/*
 * Registers client receivers that turn three server packets into screens, and builds the request
 * the settings screens send back. The settings packet's JSON becomes a View kept in the static
 * field until disconnect, and its editing flag picks the editor or the read-only screen. send
 * copies that view's token and revision into each JSON request.
 */
package dev.ralvifen.skyworlds.client;

import dev.ralvifen.skyworlds.ObConfig;
import dev.ralvifen.skyworlds.ObNetwork;
import dev.ralvifen.skyworlds.OwNetwork;
import dev.ralvifen.skyworlds.SbNetwork;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;

public final class ObClient implements ClientModInitializer {
    /**
     * Last settings view received; it is null before the first packet and is reset to null on
     * disconnect.
     */
    public static ObNetwork.View view;

    @Override
    public void onInitializeClient() {
        RodOutlines.register();
        ClientPlayNetworking.registerGlobalReceiver(OwNetwork.View.TYPE, (p, c) -> Minecraft.getInstance().gui.setScreen(new OwScreen(p)));
        ClientPlayNetworking.registerGlobalReceiver(SbNetwork.ViewPacket.TYPE, (p, c) -> Minecraft.getInstance().gui.setScreen(new SbScreen(ObConfig.JSON.fromJson(p.json(), SbNetwork.View.class))));
        ClientPlayNetworking.registerGlobalReceiver(ObNetwork.ViewPacket.TYPE, (p, c) -> {
            view = ObConfig.JSON.fromJson(p.json(), ObNetwork.View.class);
            Minecraft.getInstance().gui.setScreen(view.editing ? new ObEditor(view) : new ObScreen(view));
        });
        ClientPlayConnectionEvents.DISCONNECT.register((h, mc) -> view = null);
    }

    /**
     * config may be null, as for a progress request that only carries mined.
     */
    public static void send(ObNetwork.View v, String action, ObConfig c, long mined) {
        ObNetwork.Request r = new ObNetwork.Request();
        r.token = v.token;
        r.revision = v.revision;
        r.action = action;
        r.config = c;
        r.mined = mined;
        ClientPlayNetworking.send(new ObNetwork.Action(ObConfig.JSON.toJson(r)));
    }
}

// Stand-in for Fabric's ClientPlayNetworking: client receivers and sending payloads to the integrated server (written from the mod's calls).
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.impl.networking.ClientChannels;
import net.fabricmc.fabric.impl.networking.PayloadWire;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    /** Registering a receiver also declares the channel, so the server may send on it. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return PayloadWire.TO_CLIENT.putIfAbsent(type.id(), p -> handler.receive((T) p, Minecraft::getInstance)) == null;
    }

    /** A vanilla client sends nothing; otherwise the payload is encoded, decoded and handed to the server's receiver. */
    public static void send(CustomPacketPayload payload) {
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        if (server == null || server.getPlayerList().getPlayers().isEmpty()) throw new IllegalStateException("Cannot send a payload while not in a world");
        if (ClientChannels.modded) PayloadWire.deliver(PayloadTypeRegistry.serverboundPlay(), PayloadWire.TO_SERVER, payload);
    }

    @FunctionalInterface public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }
    @FunctionalInterface public interface Context { Minecraft client(); }
}

// Stand-in for Fabric's ServerPlayNetworking: server receivers and sending payloads to the in-process client (written from the mod's calls).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.ClientChannels;
import net.fabricmc.fabric.impl.networking.PayloadWire;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /** The receiver runs at once on arrival; its context's player is the local client's server player. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return PayloadWire.TO_SERVER.putIfAbsent(type.id(), p -> {
            ServerPlayer player = Minecraft.getInstance().getSingleplayerServer().getPlayerList().getPlayers().getFirst();
            handler.receive((T) p, () -> player);
        }) == null;
    }

    /** True when the client is modded and has a receiver for the type. */
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return ClientChannels.modded && PayloadWire.TO_CLIENT.containsKey(type.id());
    }

    /** A vanilla client gets nothing; otherwise the payload is encoded, decoded and handed to the client's receiver. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        if (ClientChannels.modded) PayloadWire.deliver(PayloadTypeRegistry.clientboundPlay(), PayloadWire.TO_CLIENT, payload);
    }

    /** The sender the server passes to {@link ServerPlayConnectionEvents#JOIN}. */
    public static PacketSender getSender(ServerPlayer player) { return payload -> send(player, payload); }

    @FunctionalInterface public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }
    @FunctionalInterface public interface Context { ServerPlayer player(); }
}

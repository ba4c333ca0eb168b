// Stand-in for Fabric's in-process payload transport: encodes a payload with its codec and decodes it on the other side (written from the mod's calls).
package net.fabricmc.fabric.impl.networking;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadWire {
    private PayloadWire() {}

    /** Receivers by payload id: the client's (what the server can send) and the server's. */
    public static final Map<Identifier, Consumer<CustomPacketPayload>> TO_CLIENT = new HashMap<>(), TO_SERVER = new HashMap<>();

    /**
     * Encodes the payload with the codec registered for its direction (an unregistered type or an encoding failure throws at the
     * sender), decodes a fresh copy from the bytes and queues it for the receiver. A decoding failure is printed and drops the payload.
     */
    @SuppressWarnings("unchecked")
    public static void deliver(PayloadTypeRegistry<RegistryFriendlyByteBuf> registry, Map<Identifier, Consumer<CustomPacketPayload>> receivers, CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registry.codec(id);
        if (codec == null) throw new IllegalArgumentException("Payload type " + id + " is not registered for this direction");
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf();
        codec.encode(out, payload);
        RegistryFriendlyByteBuf in = new RegistryFriendlyByteBuf(out.toByteArray());
        CustomPacketPayload copy;
        try {
            copy = codec.decode(in);
            if (in.readableBytes() > 0) throw new IllegalStateException("Payload " + id + " left " + in.readableBytes() + " bytes unread");
        } catch (RuntimeException e) {
            System.out.println("[network] " + (e.getMessage() != null ? e.getMessage() : e.toString()));
            return;
        }
        Consumer<CustomPacketPayload> receiver = receivers.get(id);
        if (receiver != null) QUEUE.add(() -> receiver.accept(copy));
    }

    /** Payloads in flight: each side handles them on its next turn (after the current action, and every client tick), not inside the sender's call. */
    private static final java.util.ArrayDeque<Runnable> QUEUE = new java.util.ArrayDeque<>();
    public static void flush() { for (Runnable r; (r = QUEUE.poll()) != null; ) r.run(); }
}

/*
 * Carries the SkyBlock settings screen between server and client. `/sb` and `/sbsettings` send a
 * JSON `View` in a `ViewPacket`, and the client answers with an `Action` carrying a JSON
 * `Request`. `handle` throttles actions, checks admin rights and passes saves to `apply`. Each
 * `send` records a per-player token and revision, and `apply` accepts only a request echoing both,
 * then bumps the revision so every older view is refused. Sessions and throttle times are dropped
 * on disconnect and on server stop.
 */
package dev.ralvifen.skyworlds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

public final class SbNetwork {
    /**
     * The token and revision of the last view sent to each player.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * `System.nanoTime` of each player's last accepted action, used for throttling.
     */
    private static final Map<UUID, Long> LAST = new HashMap<>();
    /**
     * The mode is always read from the overworld, whichever dimension the player is in.
     */
    public static boolean isSkyBlock(ServerPlayer player) { return SkyWorlds.mode(player.level().getServer().overworld()).equals("skyblock"); }
    /**
     * Requires creative mode, gamemaster permission and SkyBlock mode; a null player is never an
     * admin.
     */
    public static boolean admin(ServerPlayer player) { return player != null && player.isCreative() && player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER) && isSkyBlock(player); }

    public static void register() {
        PayloadTypeRegistry.clientboundPlay().register(ViewPacket.TYPE, ViewPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(Action.TYPE, Action.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(Action.TYPE, (payload, context) -> handle(context.player(), payload));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> { SESSIONS.remove(handler.player.getUUID()); LAST.remove(handler.player.getUUID()); });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> { SESSIONS.clear(); LAST.clear(); });
        CommandRegistrationCallback.EVENT.register((dispatcher, registries, environment) -> {
            // Anyone can open the read-only view.
            dispatcher.register(Commands.literal("sb").executes(ctx -> { send(ctx.getSource().getPlayerOrException(), false, ""); return 1; }));
            // `requires` hides the command from non-operators; execution still rechecks `admin`,
            // so an operator outside creative mode gets the denied message.
            dispatcher.register(Commands.literal("sbsettings").requires(source -> source.getPlayer() != null && isSkyBlock(source.getPlayer()) && source.getPlayer().permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)).executes(ctx -> {
                ServerPlayer player = ctx.getSource().getPlayerOrException();
                if (!admin(player)) { player.sendSystemMessage(Component.translatable("skyworlds.sb.denied")); return 0; }
                send(player, true, ""); return 1;
            }));
        });
    }

    public static void send(ServerPlayer player, boolean edit, String message) {
        // A client without this channel gets a chat message instead of the screen.
        if (!ServerPlayNetworking.canSend(player, ViewPacket.TYPE)) { player.sendSystemMessage(Component.translatable("skyworlds.ui.client")); return; }
        ServerLevel level = player.level().getServer().overworld(); SbState state = SbState.get(level); View view = new View();
        // Builds the `View`. During the warning stage a readiness line is appended to the status.
        // `editing` holds only for admins. A fresh random token replaces any earlier session, so
        // only the newest view can save. The core block id is filled in only in SkyBlock mode.
        view.oneblock = isSkyBlock(player); view.config = state.config; view.mined = state.seconds; view.wins = state.wins.getOrDefault(player.getUUID().toString(), 0); view.status = status(state) + (state.run != null && state.run.stage.equals("warning") ? "\n" + Component.translatable(SbEvents.platformReady(level, state.run) ? "skyworlds.sb.ready" : "skyworlds.sb.unready").getString() : ""); view.revision = state.revision; view.admin = admin(player); view.editing = edit && view.admin; view.message = message; view.token = UUID.randomUUID().toString(); if (view.oneblock) view.block = BuiltInRegistries.BLOCK.getKey(level.getBlockState(SkyWorlds.CORE).getBlock()).toString(); SESSIONS.put(player.getUUID(), new Session(view.token, view.revision));
        // The view travels as JSON, passed through `ObWire` by the packet codec.
        ServerPlayNetworking.send(player, new ViewPacket(ObConfig.JSON.toJson(view)));
    }

    public static boolean apply(ServerPlayer player, Request request) {
        if (!admin(player)) return false;
        Session session = SESSIONS.get(player.getUUID()); ServerLevel level = player.level().getServer().overworld(); SbState state = SbState.get(level);
        // Only accept requests matching the last view sent and the current revision.
        if (request == null || session == null || !session.token.equals(request.token) || request.revision != state.revision || session.revision != state.revision) return false;
        if (!"save".equals(request.action)) return false;
        // The request's config is validated before anything is stored.
        if (request.config == null) return false; request.config.validate();
        // Publishing pushes the new settings into generation for chunks generated from now on.
        ObWire.encode(ObConfig.JSON.toJson(request.config)); state.config = request.config.copy(); SbGeneration.publish(level, state.config);
        // Reschedules the four events from the current time: `seconds` 1000 with an interval of
        // 1800 gives `due` 2800. The events list needs at least four entries.
        for (int i = 0; i < 4; i++) state.due[i] = state.seconds + state.config.events.get(i).interval;
        // Removing the session stops the same token from saving twice; `handle` then sends a new
        // view with a new token.
        state.revision++; state.setDirty(); SESSIONS.remove(player.getUUID()); return true;
    }
    public static String status(SbState state) {
        // With no active run the status is empty.
        SbEvents.Run run = state.run; if (run == null) return "";
        // Produces three lines: the run summary (the "cleanup" stage uses the "cleaning" key), the
        // size×size×height requirement, and the count of remaining entries.
        return Component.translatable("skyworlds.sb.status", Component.translatable("skyworlds.sb." + run.settings.kind), Component.translatable("skyworlds.sb." + (run.stage.equals("cleanup") ? "cleaning" : run.stage)), run.x, run.y, run.z, run.left).getString() + "\n" + Component.translatable("skyworlds.sb.requirement", run.settings.size, run.settings.size, run.settings.height).getString() + "\n" + Component.translatable("skyworlds.sb.remaining", run.remaining.size()).getString();
    }
    // Actions arriving within 150 ms of the previous one are ignored.
    public static void handle(ServerPlayer player, Action payload) { long now = System.nanoTime(); if (now - LAST.getOrDefault(player.getUUID(), 0L) < 150000000L) return; LAST.put(player.getUUID(), now); if (!admin(player)) { send(player, false, "skyworlds.sb.denied"); return; } try { Request request = ObConfig.JSON.fromJson(payload.json, Request.class); boolean ok = apply(player, request); send(player, true, ok ? "skyworlds.ui.saved" : "skyworlds.ui.expired"); } catch (Exception exception) { send(player, true, "skyworlds.ui.invalid"); } }
    /**
     * Decoding rejects payloads over 30,000 bytes; the text passes through `ObWire` in both
     * directions.
     */
    public record ViewPacket(String json) implements CustomPacketPayload { public static final Type<ViewPacket> TYPE = new Type<>(SkyWorlds.id("sb_view")); public static final StreamCodec<RegistryFriendlyByteBuf, ViewPacket> CODEC = new StreamCodec<>() { public ViewPacket decode(RegistryFriendlyByteBuf buf) { return new ViewPacket(ObWire.decode(buf.readByteArray(30_000))); } public void encode(RegistryFriendlyByteBuf buf, ViewPacket packet) { buf.writeByteArray(ObWire.encode(packet.json)); } }; public Type<? extends CustomPacketPayload> type() { return TYPE; } }
    /**
     * Client-to-server twin of `ViewPacket`, with the same 30,000-byte cap.
     */
    public record Action(String json) implements CustomPacketPayload { public static final Type<Action> TYPE = new Type<>(SkyWorlds.id("sb_action")); public static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = new StreamCodec<>() { public Action decode(RegistryFriendlyByteBuf buf) { return new Action(ObWire.decode(buf.readByteArray(30_000))); } public void encode(RegistryFriendlyByteBuf buf, Action packet) { buf.writeByteArray(ObWire.encode(packet.json)); } }; public Type<? extends CustomPacketPayload> type() { return TYPE; } }
    /**
     * Serialized to JSON for the client; `block` keeps its grass default unless the view is for
     * SkyBlock mode.
     */
    public static class View { public SbConfig config; public long mined, revision; public String status = "", token = "", message = "", block = "minecraft:grass_block"; public int wins; public boolean admin, editing, oneblock; }
    /**
     * `token` and `revision` must echo the view being answered, and `action` must be "save".
     */
    public static class Request { public String token = "", action = ""; public long revision, mined; public SbConfig config; }
    private record Session(String token, long revision) {}
}

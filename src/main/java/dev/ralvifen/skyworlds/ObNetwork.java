/*
 * Serves the OneBlock settings screen over two custom payloads that each carry a JSON string
 * packed by ObWire. send builds a View snapshot with a fresh random token and the current config
 * revision, records both as the player's session and sends it; the client answers with an Action
 * whose Request must repeat that token and revision. handle rate-limits and parses each request,
 * apply checks the session and then saves the config or sets the mined count, and every outcome is
 * answered by a new send, which issues a new token. SESSIONS and LAST are per-player maps that are
 * cleared on disconnect and on server stop.
 */
package dev.ralvifen.skyworlds;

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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.level.block.Blocks;

/** Admin UI protocol. Every write is bound to a server-issued one-shot token. */
public final class ObNetwork {
    /**
     * Snapshot sent to the client; block holds the id of the block currently at the core.
     */
    public static class View { public ObConfig config; public long mined, revision; public String token="", message="", block="minecraft:grass_block"; public boolean admin,editing,oneblock; }
    public static class Request { public String token="",action=""; public long revision, mined; public ObConfig config; }
    public record ViewPacket(String json) implements CustomPacketPayload {
        public static final Type<ViewPacket> TYPE=new Type<>(SkyWorlds.id("ob_view_v2"));
        /**
         * Decoding caps the incoming byte array at 30,000 bytes before ObWire turns it back into
         * text.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf,ViewPacket> CODEC=new StreamCodec<>(){public ViewPacket decode(RegistryFriendlyByteBuf b){return new ViewPacket(ObWire.decode(b.readByteArray(30_000)));}public void encode(RegistryFriendlyByteBuf b,ViewPacket p){b.writeByteArray(ObWire.encode(p.json));}};
        public Type<? extends CustomPacketPayload> type(){return TYPE;}
    }
    public record Action(String json) implements CustomPacketPayload {
        public static final Type<Action> TYPE=new Type<>(SkyWorlds.id("ob_action_v2"));
        public static final StreamCodec<RegistryFriendlyByteBuf,Action> CODEC=new StreamCodec<>(){public Action decode(RegistryFriendlyByteBuf b){return new Action(ObWire.decode(b.readByteArray(30_000)));}public void encode(RegistryFriendlyByteBuf b,Action p){b.writeByteArray(ObWire.encode(p.json));}};
        public Type<? extends CustomPacketPayload> type(){return TYPE;}
    }
    /**
     * Ties the last token issued to a player to the revision that was current when it was sent.
     */
    private record Session(String token,long revision){}
    private static final java.util.Map<java.util.UUID,Session> SESSIONS=new java.util.HashMap<>();
    private static final java.util.Map<java.util.UUID,Long> LAST=new java.util.HashMap<>();
    /**
     * The mode is read from the overworld even when the player is in another dimension.
     */
    public static boolean isOneBlock(ServerPlayer p){return SkyWorlds.mode(p.level().getServer().overworld()).equals("oneblock");}
    /**
     * Editing needs all three conditions: creative mode, gamemaster permission and oneblock mode.
     */
    public static boolean admin(ServerPlayer p){return p!=null&&p.isCreative()&&p.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)&&isOneBlock(p);}

    public static void register(){
        PayloadTypeRegistry.clientboundPlay().register(ViewPacket.TYPE,ViewPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(Action.TYPE,Action.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(Action.TYPE,(p,c)->handle(c.player(),p));
        // Dropping the player's entries on disconnect voids any token still outstanding.
        ServerPlayConnectionEvents.DISCONNECT.register((h,s)->{SESSIONS.remove(h.player.getUUID());LAST.remove(h.player.getUUID());});
        ServerLifecycleEvents.SERVER_STOPPED.register(s->{SESSIONS.clear();LAST.clear();});
        CommandRegistrationCallback.EVENT.register((d,reg,env)->{
            // /ob opens a read-only view for any player, since editing is passed as false.
            d.register(Commands.literal("ob").executes(c->{send(c.getSource().getPlayerOrException(),false,"");return 1;}));
            // requires hides the command from players without the permission or outside oneblock
            // mode; creative mode is checked only through admin when the command runs, and a
            // failure there sends a denial message.
            d.register(Commands.literal("obsettings").requires(s->s.getPlayer()!=null&&isOneBlock(s.getPlayer())&&s.getPlayer().permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)).executes(c->{var p=c.getSource().getPlayerOrException(); if(!admin(p)){p.sendSystemMessage(Component.translatable("skyworlds.ui.denied"));return 0;}send(p,true,"");return 1;}));
        });
    }
    public static void send(ServerPlayer player,boolean editing,String message){
        // Without the client-side receiver the player gets a chat hint instead, and no session is
        // created.
        if(!ServerPlayNetworking.canSend(player,ViewPacket.TYPE)){player.sendSystemMessage(Component.translatable("skyworlds.ui.client"));return;}
        var w=player.level().getServer().overworld(); var data=ObState.get(w);
        // editing is granted only to admins, and mined is reported only in oneblock mode; the live
        // config is referenced here but serialized right below.
        var v=new View(); v.oneblock=isOneBlock(player); v.config=data.config; v.mined=v.oneblock?SkyWorlds.progress(w).mined:0; v.revision=data.revision; v.admin=admin(player); v.editing=editing&&v.admin; v.message=message; v.token=java.util.UUID.randomUUID().toString();
        if(v.oneblock) v.block=BuiltInRegistries.BLOCK.getKey(w.getBlockState(SkyWorlds.CORE).getBlock()).toString();
        // Replaces any earlier session, so only the token from the latest view can be used.
        SESSIONS.put(player.getUUID(),new Session(v.token,v.revision));
        ServerPlayNetworking.send(player,new ViewPacket(ObConfig.JSON.toJson(v)));
    }
    public static boolean apply(ServerPlayer p,Request r){
        if(!admin(p)) return false; var s=SESSIONS.get(p.getUUID()); var w=p.level().getServer().overworld(); var data=ObState.get(w);
        // The request's revision and the session's must both equal the current one, so a write
        // accepted through any other session makes this one stale.
        if(r==null||s==null||!s.token.equals(r.token)||r.revision!=data.revision||s.revision!=data.revision) return false;
        // validate throws on bad settings, which handle reports as invalid; the stored copy is not
        // shared with the parsed request.
        if("save".equals(r.action)){ if(r.config==null)return false; r.config.validate(); ObWire.encode(ObConfig.JSON.toJson(r.config)); data.config=r.config.copy(); }
        else if("progress".equals(r.action)){ if(r.mined<0||r.mined>9_000_000_000_000_000L)return false; ObBattle.fail(w); var progress=SkyWorlds.progress(w); progress.mined=r.mined; progress.setDirty(); data.lastEvent=r.mined; }
        else return false;
        // A progress change ends any battle and sets lastEvent to the new count, which restarts
        // the event cooldown. Bumping the revision and removing the session make each token usable
        // only once.
        data.revision++; data.setDirty(); SESSIONS.remove(p.getUUID());
        // The core block is rebuilt unless a loot chest currently occupies it.
        if(!w.getBlockState(SkyWorlds.CORE).is(Blocks.CHEST)) SkyWorlds.restore(w); return true;
    }
    /**
     * Allows at most one action per player every 150 ms, and requests inside that window get no
     * reply at all. Any exception from parsing, validation or applying is reported as invalid, and
     * a false result as expired; every reply is a new view with a new token.
     */
    public static void handle(ServerPlayer p,Action packet){ long now=System.nanoTime(); if(now-LAST.getOrDefault(p.getUUID(),0L)<150_000_000L) return; LAST.put(p.getUUID(),now); if(!admin(p)){send(p,false,"skyworlds.ui.denied");return;} try{boolean ok=apply(p,ObConfig.JSON.fromJson(packet.json,Request.class)); send(p,true,ok?"skyworlds.ui.saved":"skyworlds.ui.expired");}catch(Exception e){send(p,true,"skyworlds.ui.invalid");}}
}

/*
 * Registers the server side of ocean fishing: a clientbound View payload, a once-per-second scan
 * that logs rod progress, the /rod and /ow commands, and the join hook that grants the starter
 * rod. /ow answers with a View built from OceanFishing, or with a chat message when the client
 * can't receive it.
 */
package dev.ralvifen.skyworlds;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.Commands;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

public final class OwNetwork {
	/**
	 * Snapshot for the client: best catch count (-1 with no rod), whether the world is in ocean
	 * mode, and the guide rod's Luck of the Sea and Lure levels, each 0..3.
	 */
	public record View(int catches, boolean ocean, int luck, int lure) implements CustomPacketPayload {
		public View(int catches, boolean ocean) {
			this(catches, ocean, 0, 0);
		}

		public static final Type<View> TYPE = new Type<>(SkyWorlds.id("ocean_fishing"));
		public static final StreamCodec<RegistryFriendlyByteBuf, View> CODEC = new StreamCodec<>() {
			@Override
			public View decode(RegistryFriendlyByteBuf b) {
				// Read order must match encode: int, boolean, int, int.
				return new View(b.readInt(), b.readBoolean(), b.readInt(), b.readInt());
			}

			@Override
			public void encode(RegistryFriendlyByteBuf b, View v) {
				b.writeInt(v.catches);
				b.writeBoolean(v.ocean);
				b.writeInt(v.luck);
				b.writeInt(v.lure);
			}
		};

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	public static void register() {
		RodOutlineNetwork.register();
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Every 20 ticks, one second at the normal tick rate; rememberInventory does nothing
			// outside ocean mode.
			if (server.getTickCount() % 20 == 0) {
				for (ServerPlayer player : server.getPlayerList().getPlayers()) {
					OceanFishing.rememberInventory(player);
				}
			}
		});
		CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, selection) -> dispatcher.register(
			Commands.literal("rod").executes(ctx -> OceanFishing.restore(ctx.getSource().getPlayerOrException()))));
		PayloadTypeRegistry.clientboundPlay().register(View.TYPE, View.CODEC);
		// Ocean-mode players get their starter rod once, on their first join.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> OceanFishing.grant(handler.player));
		CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, selection) -> dispatcher.register(
			Commands.literal("ow").executes(ctx -> {
				ServerPlayer p = ctx.getSource().getPlayerOrException();
				// False when the client hasn't registered this payload type.
				if (ServerPlayNetworking.canSend(p, View.TYPE)) {
					ItemStack rod = OceanFishing.guideRod(p);
					ServerPlayNetworking.send(p, new View(OceanFishing.best(p), OceanFishing.ocean(p),
						OceanFishing.enchantment(p, rod, Enchantments.LUCK_OF_THE_SEA),
						OceanFishing.enchantment(p, rod, Enchantments.LURE)));
				} else {
					p.sendSystemMessage(Component.translatable("skyworlds.ui.client"));
				}
				return 1;
			})));
	}
}

/*
 * Sends a client block positions with entity ids for its current dimension, built from RodRecovery
 * results. send caps the list at MAX_TARGETS, and decode rejects anything larger, so the two sides
 * agree on the bound.
 */
package dev.ralvifen.skyworlds;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class RodOutlineNetwork {
	public static final int MAX_TARGETS = 64;

	/**
	 * One outlined target, copied from a found entry's position and entity id.
	 */
	public record Target(BlockPos pos, int entityId) {
	}

	public record Outline(Identifier dimension, List<Target> targets) implements CustomPacketPayload {
		public static final Type<Outline> TYPE = new Type<>(SkyWorlds.id("rod_outline"));
		public static final StreamCodec<RegistryFriendlyByteBuf, Outline> CODEC = new StreamCodec<>() {
			@Override
			public Outline decode(RegistryFriendlyByteBuf b) {
				Identifier dimension = b.readIdentifier();
				int count = b.readVarInt();
				// Checks the count before reading, so a malformed packet can't make the loop read
				// or allocate without bound.
				if (count < 0 || count > MAX_TARGETS) {
					throw new IllegalArgumentException("Rod outline target count");
				}
				ArrayList<Target> targets = new ArrayList<>();
				for (int i = 0; i < count; i++) {
					targets.add(new Target(b.readBlockPos(), b.readVarInt()));
				}
				// The decoded list is unmodifiable.
				return new Outline(dimension, List.copyOf(targets));
			}

			@Override
			public void encode(RegistryFriendlyByteBuf b, Outline packet) {
				b.writeIdentifier(packet.dimension());
				b.writeVarInt(packet.targets().size());
				for (Target target : packet.targets()) {
					b.writeBlockPos(target.pos());
					b.writeVarInt(target.entityId());
				}
			}
		};

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	public static void register() {
		PayloadTypeRegistry.clientboundPlay().register(Outline.TYPE, Outline.CODEC);
	}

	public static void send(ServerPlayer player, List<RodRecovery.Found> found) {
		if (ServerPlayNetworking.canSend(player, Outline.TYPE)) {
			ServerPlayNetworking.send(player, new Outline(player.level().dimension().identifier(),
				found.stream().limit(MAX_TARGETS).map(f -> new Target(f.pos(), f.entityId())).toList()));
		}
	}
}

// Stand-in for NeoForge 21.1's net.neoforged.neoforge.network.PacketDistributor, written from Astral's callers for the test host.
package net.neoforged.neoforge.network;

import java.util.List;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.HostLog;
import net.neoforged.neoforge.network.connection.ConnectionType;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * NeoForge writes payloads to network connections; this stub instead encodes and decodes each
 * payload once through its registered codec and calls the matching handler in-process, with no
 * connection.
 */
public final class PacketDistributor {
	private static final List<Runnable> PENDING = new java.util.ArrayList<>();
	private static final List<Runnable> REPLIES = new java.util.ArrayList<>();
	private static int serverbound;
	@javax.annotation.Nullable
	private static String awaitedClient;

	private PacketDistributor() {
	}

	public static synchronized void hostAwaitClient(@javax.annotation.Nullable String name) {
		awaitedClient = name;
		PENDING.clear();
		REPLIES.clear();
	}

	public static void hostClientConnected() {
		List<Runnable> waiting;
		synchronized (PacketDistributor.class) {
			awaitedClient = null;
			waiting = List.copyOf(PENDING);
			PENDING.clear();
		}
		waiting.forEach(Runnable::run);
	}

	/**
	 * NeoForge sends this from the client over its connection and returns; here the server handler
	 * runs on the calling thread before this returns, and client payloads it sends meanwhile wait
	 * in REPLIES until hostFlushReplies.
	 */
	public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft == null || minecraft.player == null) {
			throw new IllegalStateException("Cannot send " + payload.type().id() + " to the server: no client is connected");
		}
		MinecraftServer server = requireServer();
		ServerPlayer sender = server.getPlayerList().getPlayer(minecraft.player.getUUID());
		if (sender == null) {
			throw new IllegalStateException("Cannot send " + payload.type().id() + " to the server: the client's player is not on it");
		}
		serverbound++;
		try {
			toServer(sender, payload);
			for (CustomPacketPayload other : payloads) {
				toServer(sender, other);
			}
		} finally {
			serverbound--;
		}
	}

	public static void hostFlushReplies() {
		List<Runnable> replies;
		synchronized (PacketDistributor.class) {
			replies = List.copyOf(REPLIES);
			REPLIES.clear();
		}
		replies.forEach(Runnable::run);
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		toClient(player, payload);
		for (CustomPacketPayload other : payloads) {
			toClient(player, other);
		}
	}

	public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		for (ServerPlayer player : List.copyOf(requireServer().getPlayerList().getPlayers())) {
			if (player.serverLevel() == level) {
				sendToPlayer(player, payload, payloads);
			}
		}
	}

	public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		for (ServerPlayer player : List.copyOf(requireServer().getPlayerList().getPlayers())) {
			sendToPlayer(player, payload, payloads);
		}
	}

	private static MinecraftServer requireServer() {
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server == null) {
			throw new IllegalStateException("No server is running");
		}
		return server;
	}

	private static void toServer(ServerPlayer sender, CustomPacketPayload payload) {
		PayloadRegistry.Entry<CustomPacketPayload> entry = entry(payload);
		if (entry.serverHandler() == null) {
			throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent to the server");
		}
		CustomPacketPayload received = roundTrip(entry, payload);
		entry.serverHandler().handle(received, new Context(sender, false));
	}

	private static void toClient(ServerPlayer target, CustomPacketPayload payload) {
		PayloadRegistry.Entry<CustomPacketPayload> entry = entry(payload);
		IPayloadHandler<CustomPacketPayload> handler = entry.clientHandler();
		if (handler == null) {
			throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent to a client");
		}
		CustomPacketPayload received = roundTrip(entry, payload);
		Minecraft minecraft = Minecraft.getInstance();
		synchronized (PacketDistributor.class) {
			if (awaitedClient != null && awaitedClient.equals(target.getGameProfile().getName())
					&& (minecraft == null || minecraft.player == null)) {
				PENDING.add(() -> deliver(target, payload, handler, received));
				return;
			}
			if (serverbound > 0) {
				REPLIES.add(() -> deliver(target, payload, handler, received));
				return;
			}
		}
		deliver(target, payload, handler, received);
	}

	/**
	 * A payload for any player other than the in-process client is only logged here, where
	 * NeoForge would deliver it over that player's connection.
	 */
	private static void deliver(ServerPlayer target, CustomPacketPayload payload, IPayloadHandler<CustomPacketPayload> handler,
			CustomPacketPayload received) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft != null && minecraft.player != null && minecraft.player.getUUID().equals(target.getUUID())) {
			handler.handle(received, new Context(minecraft.player, true));
		} else {
			HostLog.println("[payload → " + target.getGameProfile().getName() + "] " + payload.type().id());
		}
	}

	@SuppressWarnings("unchecked")
	private static PayloadRegistry.Entry<CustomPacketPayload> entry(CustomPacketPayload payload) {
		PayloadRegistry.Entry<?> entry = PayloadRegistry.get(payload.type().id());
		if (entry == null) {
			throw new IllegalStateException("Unregistered payload " + payload.type().id());
		}
		return (PayloadRegistry.Entry<CustomPacketPayload>) entry;
	}

	private static CustomPacketPayload roundTrip(PayloadRegistry.Entry<CustomPacketPayload> entry, CustomPacketPayload payload) {
		// NeoForge decodes with the connection's registries; RegistryAccess.BUILTIN holds only the
		// built-in ones.
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN, ConnectionType.NEOFORGE);
		try {
			entry.codec().encode(buffer, payload);
			CustomPacketPayload decoded = entry.codec().decode(buffer);
			if (buffer.readableBytes() > 0) {
				throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes()
						+ " bytes unread after decoding");
			}
			return decoded;
		} finally {
			buffer.release();
		}
	}

	private record Context(Player player, boolean isClientbound) implements IPayloadContext {
	}
}

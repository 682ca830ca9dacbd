// Stand-in registry of play payloads (NeoForge 21.1's network registration), written from Astral's callers for the test host.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadRegistry {
	private static final Map<ResourceLocation, Entry<?>> ENTRIES = new LinkedHashMap<>();

	private PayloadRegistry() {
	}

	public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, @Nullable IPayloadHandler<T> clientHandler,
			@Nullable IPayloadHandler<T> serverHandler, String version, boolean optional) {
	}

	static synchronized <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, @Nullable IPayloadHandler<T> clientHandler,
			@Nullable IPayloadHandler<T> serverHandler, String version, boolean optional) {
		ResourceLocation id = type.id();
		if (ENTRIES.containsKey(id)) {
			throw new IllegalStateException("Payload " + id + " registered twice");
		}
		ENTRIES.put(id, new Entry<>(type, codec, clientHandler, serverHandler, version, optional));
	}

	@Nullable
	public static synchronized Entry<?> get(ResourceLocation id) {
		return ENTRIES.get(id);
	}

	public static synchronized void clear() {
		ENTRIES.clear();
	}
}

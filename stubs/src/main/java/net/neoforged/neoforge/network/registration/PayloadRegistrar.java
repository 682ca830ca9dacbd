// Stand-in for NeoForge 21.1's net.neoforged.neoforge.network.registration.PayloadRegistrar, written from Astral's callers for the test host.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Lacks NeoForge's optional(), versioned(), executesOn() and bidirectional or configuration
 * registrations, so optional is always false here.
 */
public class PayloadRegistrar {
	private final String version;
	private final boolean optional;

	public PayloadRegistrar(String version) {
		this(version, false);
	}

	private PayloadRegistrar(String version, boolean optional) {
		this.version = version;
		this.optional = optional;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		PayloadRegistry.register(type, codec, handler, null, version, optional);
		return this;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		PayloadRegistry.register(type, codec, null, handler, version, optional);
		return this;
	}

}

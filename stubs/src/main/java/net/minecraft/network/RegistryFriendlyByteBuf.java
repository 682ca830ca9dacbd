// Stand-in for Minecraft 1.21.1's net.minecraft.network.RegistryFriendlyByteBuf, written from Astral's callers for the test host.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.RegistryAccess;
import net.neoforged.neoforge.network.connection.ConnectionType;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
	private final RegistryAccess registryAccess;
	private final ConnectionType connectionType;

	public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
		this(source, registryAccess, ConnectionType.NEOFORGE);
	}

	public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess, ConnectionType connectionType) {
		super(source);
		this.registryAccess = registryAccess;
		this.connectionType = connectionType;
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}

}

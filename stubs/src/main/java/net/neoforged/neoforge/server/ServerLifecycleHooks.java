// Stand-in for NeoForge 21.1's net.neoforged.neoforge.server.ServerLifecycleHooks, written from Astral's callers for the test host.
package net.neoforged.neoforge.server;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
	@Nullable
	private static volatile MinecraftServer currentServer;

	private ServerLifecycleHooks() {
	}

	@Nullable
	public static MinecraftServer getCurrentServer() {
		return currentServer;
	}

	public static void setCurrentServer(@Nullable MinecraftServer server) {
		currentServer = server;
	}
}

// Stand-in for Minecraft 1.21.1's net.minecraft.server.players.PlayerList, written from Astral's callers for the test host.
package net.minecraft.server.players;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();
	private final List<ServerPlayer> view = Collections.unmodifiableList(players);

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public List<ServerPlayer> getPlayers() {
		// The view is read-only, while Minecraft's getPlayers returns its backing list itself.
		return view;
	}

	public int getPlayerCount() {
		return players.size();
	}

	@Nullable
	public ServerPlayer getPlayerByName(String name) {
		for (ServerPlayer player : players) {
			if (player.getGameProfile().getName().equalsIgnoreCase(name)) return player;
		}
		return null;
	}

	@Nullable
	public ServerPlayer getPlayer(UUID uuid) {
		for (ServerPlayer player : players) {
			if (player.getUUID().equals(uuid)) return player;
		}
		return null;
	}

	public static UUID offlineUuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public ServerPlayer join(String name, int opLevel) {
		ServerPlayer online = getPlayerByName(name);
		if (online != null) return online;
		UUID uuid = offlineUuid(name);
		ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(uuid, name));
		player.setPermissionLevel(opLevel);
		players.add(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return player;
	}

	public void leave(ServerPlayer player) {
		if (!players.contains(player)) return;
		player.closeContainer();
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		players.remove(player);
		player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
	}

	public void broadcastSystemMessage(Component message, boolean overlay) {
		for (ServerPlayer player : List.copyOf(players)) {
			if (overlay) player.displayClientMessage(message, true);
			else player.sendSystemMessage(message);
		}
	}

	@Override
	public String toString() {
		return "PlayerList" + players.stream().map(p -> p.getGameProfile().getName().toLowerCase(Locale.ROOT)).toList();
	}
}

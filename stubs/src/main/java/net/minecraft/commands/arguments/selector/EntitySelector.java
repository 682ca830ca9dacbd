// Stand-in for Minecraft 1.21.1's net.minecraft.commands.arguments.selector.EntitySelector, written from Astral's callers for the test host.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
	private final char kind;
	@Nullable
	private final String name;
	@Nullable
	private final UUID uuid;

	public EntitySelector(char kind, @Nullable String name, @Nullable UUID uuid) {
		this.kind = kind;
		this.name = name;
		this.uuid = uuid;
	}

	public int getMaxResults() {
		return kind == 'a' || kind == 'e' ? Integer.MAX_VALUE : 1;
	}

	public boolean includesEntities() {
		return kind == 'e';
	}

	/**
	 * No permission check is made for @ selectors here. The game refuses them to sources below
	 * permission level 2.
	 */
	public List<ServerPlayer> findPlayers(CommandSourceStack source) {
		List<ServerPlayer> result = new ArrayList<>();
		List<ServerPlayer> online = source.getServer() == null ? List.of()
				: new ArrayList<>(source.getServer().getPlayerList().getPlayers());
		switch (kind) {
			case 'n' -> {
				ServerPlayer player = null;
				if (name != null) {
					player = source.getServer().getPlayerList().getPlayerByName(name);
				}
				if (player == null && uuid != null) {
					player = source.getServer().getPlayerList().getPlayer(uuid);
				}
				if (player != null) {
					result.add(player);
				}
			}
			case 's' -> {
				Entity entity = source.getEntity();
				if (entity instanceof ServerPlayer player) {
					result.add(player);
				}
			}
			// @e collects only online players here, whereas the game's selector finds every
			// matching entity.
			case 'a', 'e' -> result.addAll(online);
			case 'r' -> {
				if (!online.isEmpty()) {
					result.add(online.get(ThreadLocalRandom.current().nextInt(online.size())));
				}
			}
			case 'p' -> {
				Vec3 pos = source.getPosition();
				ServerPlayer nearest = null;
				double best = Double.MAX_VALUE;
				for (ServerPlayer player : online) {
					if (source.getLevel() != null && player.level() != source.getLevel()) {
						continue;
					}
					double dx = player.getX() - pos.x;
					double dy = player.getY() - pos.y;
					double dz = player.getZ() - pos.z;
					double distance = dx * dx + dy * dy + dz * dz;
					if (distance < best) {
						best = distance;
						nearest = player;
					}
				}
				if (nearest != null) {
					result.add(nearest);
				}
			}
			default -> throw new IllegalStateException("Unknown selector kind " + kind);
		}
		return result;
	}

	public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
		List<ServerPlayer> players = findPlayers(source);
		if (players.size() != 1) {
			throw EntityArgument.NO_PLAYERS_FOUND.create();
		}
		return players.get(0);
	}

	@Override
	public String toString() {
		return kind == 'n' ? String.valueOf(name != null ? name : uuid) : "@" + kind;
	}
}

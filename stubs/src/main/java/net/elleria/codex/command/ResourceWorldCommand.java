// Stand-in for the Codex mod's resourceworld command, written from Astral's callers (ResourceTravel) for the test host.
package net.elleria.codex.command;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.elleria.codex.world.ActiveResourceWorld;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public final class ResourceWorldCommand {
	private record Home(ResourceKey<Level> dimension, double x, double y, double z, float yRot, float xRot, ResourceKey<Level> to) {}

	private static final Map<UUID, Home> HOMES = new ConcurrentHashMap<>();

	private ResourceWorldCommand() {}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("resourceworld")
				.requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.literal("tp")
						.then(Commands.argument("world", StringArgumentType.word())
								.executes(c -> tp(c, StringArgumentType.getString(c, "world")))))
				.then(Commands.literal("home").executes(ResourceWorldCommand::home)));
	}

	public static void reset() {
		HOMES.clear();
	}

	private static int tp(CommandContext<CommandSourceStack> c, String world) throws CommandSyntaxException {
		ServerPlayer player = c.getSource().getPlayerOrException();
		ResourceKey<Level> active = ActiveResourceWorld.get();
		if (active == null) return fail(c, "No resource world is open.");
		if (!world.equals(active.location().getPath()) && !world.equals(active.location().toString())) {
			return fail(c, "'" + world + "' is not the open resource world (" + active.location() + ").");
		}
		MinecraftServer server = player.serverLevel().getServer();
		ServerLevel destination = server.getLevel(active);
		if (destination == null) return fail(c, "Resource world " + active.location() + " is not loaded.");
		if (player.serverLevel() == destination) return fail(c, "You are already in the resource world.");
		Home previous = HOMES.get(player.getUUID());
		if (previous != null && player.serverLevel().dimension().equals(previous.to())) {
			HOMES.put(player.getUUID(), new Home(previous.dimension(), previous.x(), previous.y(), previous.z(),
					previous.yRot(), previous.xRot(), active));
		} else {
			HOMES.put(player.getUUID(), new Home(player.serverLevel().dimension(), player.getX(), player.getY(), player.getZ(),
					player.getYRot(), player.getXRot(), active));
		}
		int y = destination.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0);
		player.teleportTo(destination, 0.5, y, 0.5, player.getYRot(), player.getXRot());
		c.getSource().sendSuccess(() -> Component.literal("Teleported to resource world " + active.location() + "."), true);
		return 1;
	}

	private static int home(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		ServerPlayer player = c.getSource().getPlayerOrException();
		MinecraftServer server = player.serverLevel().getServer();
		Home home = HOMES.get(player.getUUID());
		ResourceKey<Level> here = player.serverLevel().dimension();
		if (!(home != null && here.equals(home.to())) && !here.equals(ActiveResourceWorld.get())) {
			return fail(c, "You are not in a resource world.");
		}
		HOMES.remove(player.getUUID());
		ServerLevel target = home == null ? null : server.getLevel(home.dimension());
		if (target == null) {
			target = server.overworld();
			home = new Home(target.dimension(), 0.5, target.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5,
					player.getYRot(), player.getXRot(), here);
		}
		player.teleportTo(target, home.x(), home.y(), home.z(), home.yRot(), home.xRot());
		String where = target.dimension().location().toString();
		c.getSource().sendSuccess(() -> Component.literal("Returned to " + where + "."), true);
		return 1;
	}

	public static void evacuate(MinecraftServer server, ResourceKey<Level> dimension) {
		ServerLevel level = server.getLevel(dimension);
		if (level == null) return;
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (player.serverLevel() != level) continue;
			Home home = HOMES.remove(player.getUUID());
			ServerLevel target = home == null ? null : server.getLevel(home.dimension());
			if (target == null || target == level) {
				ServerLevel overworld = server.overworld();
				player.teleportTo(overworld, 0.5, overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5,
						player.getYRot(), player.getXRot());
			} else {
				player.teleportTo(target, home.x(), home.y(), home.z(), home.yRot(), home.xRot());
			}
		}
	}

	private static int fail(CommandContext<CommandSourceStack> c, String message) {
		c.getSource().sendFailure(Component.literal(message));
		return 0;
	}
}

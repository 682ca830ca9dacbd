// Stand-in for Minecraft 1.21.1's net.minecraft.commands.CommandSourceStack, written from Astral's callers for the test host.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.HostLog;

public class CommandSourceStack implements SharedSuggestionProvider {
	public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
			new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
	public static final SimpleCommandExceptionType ERROR_NOT_ENTITY =
			new SimpleCommandExceptionType(new LiteralMessage("An entity is required to run this command here"));

	private final MinecraftServer server;
	private final ServerLevel level;
	private final Vec3 pos;
	private final int permissionLevel;
	private final String textName;
	@Nullable
	private final Entity entity;
	private final boolean silent;

	public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 pos, int permissionLevel, String textName,
			@Nullable Entity entity) {
		this(server, level, pos, permissionLevel, textName, entity, false);
	}

	private CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 pos, int permissionLevel,
			String textName, @Nullable Entity entity, boolean silent) {
		this.server = server;
		this.level = level;
		this.pos = pos;
		this.permissionLevel = permissionLevel;
		this.textName = textName;
		this.entity = entity;
		this.silent = silent;
	}

	public CommandSourceStack withPermission(int level) {
		return level == permissionLevel ? this
				: new CommandSourceStack(server, this.level, pos, level, textName, entity, silent);
	}

	public CommandSourceStack withSuppressedOutput() {
		return silent ? this : new CommandSourceStack(server, level, pos, permissionLevel, textName, entity, true);
	}

	public MinecraftServer getServer() {
		return server;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public Vec3 getPosition() {
		return pos;
	}

	@Nullable
	public Entity getEntity() {
		return entity;
	}

	@Nullable
	public ServerPlayer getPlayer() {
		return entity instanceof ServerPlayer player ? player : null;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (entity instanceof ServerPlayer player) {
			return player;
		}
		throw ERROR_NOT_PLAYER.create();
	}

	public Component getDisplayName() {
		return Component.literal(textName);
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	/**
	 * The allowLogging flag is ignored here, and the text goes to the host log. The game sends it
	 * to the source and, when the flag is set, also broadcasts it to operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
		if (!silent) {
			HostLog.println("[" + textName + "] " + message.get().getString());
		}
	}

	public void sendFailure(Component message) {
		if (!silent) {
			HostLog.println("[" + textName + "] ERROR: " + message.getString());
		}
	}

	public void sendSystemMessage(Component message) {
		if (!silent) {
			HostLog.println("[" + textName + "] " + message.getString());
		}
	}

	/**
	 * A null server gives an empty list here. The game's version reads the server's player names
	 * with no null check.
	 */
	@Override
	public Collection<String> getOnlinePlayerNames() {
		List<String> names = new ArrayList<>();
		if (server != null) {
			for (ServerPlayer player : server.getPlayerList().getPlayers()) {
				names.add(player.getGameProfile().getName());
			}
		}
		return names;
	}
}

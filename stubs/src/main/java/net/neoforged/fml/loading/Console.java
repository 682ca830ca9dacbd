// Stand-in host console (no NeoForge counterpart), written for the Astral test host.
package net.neoforged.fml.loading;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.HostClientConsole;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.network.PacketDistributor;

final class Console {
	private static final Pattern PLAYER_COMMAND = Pattern.compile("^([A-Za-z0-9_]{1,16}):\\s*/(.*)$");

	private final Host host;

	Console(Host host) {
		this.host = host;
	}

	MinecraftServer server() {
		return host.server;
	}

	void execute(String line) {
		if (line.isEmpty() || line.startsWith("#")) {
			return;
		}
		try {
			dispatch(line);
			net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.getInstance();
			if (minecraft != null && minecraft.player != null && !line.startsWith("shot") && !line.startsWith("screen")) {
				minecraft.hostFrame();
			}
		} catch (UsageException e) {
			HostLog.println((e.usage ? "usage: " : "error: ") + e.getMessage());
		} catch (RuntimeException e) {
			HostLog.println("error: " + e);
			e.printStackTrace();
		}
	}

	private void dispatch(String line) {
		Matcher playerCommand = PLAYER_COMMAND.matcher(line);
		if (playerCommand.matches()) {
			ServerPlayer player = player(playerCommand.group(1));
			server().getCommands().performPrefixedCommand(player.createCommandSourceStack(), "/" + playerCommand.group(2));
			return;
		}
		if (line.startsWith("/")) {
			server().getCommands().performPrefixedCommand(server().createCommandSourceStack(), line);
			return;
		}
		String[] args = line.split("\\s+");
		switch (args[0]) {
			case "join" -> join(args);
			case "leave" -> leave(args);
			case "client" -> client(args);
			case "tick" -> tick(args);
			case "give" -> give(args);
			case "hold" -> hold(args);
			case "inv" -> inv(args);
			case "tp" -> tp(args);
			case "kill" -> kill(args);
			case "stop" -> host.stop();
			case "setblock" -> WorldVerbs.setblock(this, args);
			case "place" -> WorldVerbs.place(this, args);
			case "use" -> WorldVerbs.use(this, args);
			case "useitem" -> WorldVerbs.useitem(this, args);
			case "break" -> WorldVerbs.breakBlock(this, args);
			case "explode" -> WorldVerbs.explode(this, args);
			case "pull" -> WorldVerbs.pull(this, args);
			case "push" -> WorldVerbs.push(this, args);
			case "click" -> WorldVerbs.click(this, args);
			case "anvil" -> WorldVerbs.anvil(this, args);
			default -> {
				if (!HostClientConsole.handle(line) && !OptionalMods.handle(line)) {
					HostLog.println("unknown: " + line);
				}
			}
		}
	}

	private void join(String[] args) {
		need(args, 2, "join <name> [op-level]");
		String name = args[1];
		if (server().getPlayerList().getPlayerByName(name) != null) {
			HostLog.println("error: " + name + " is already online");
			return;
		}
		int opLevel = args.length > 2 ? integer(args[2], "op-level") : 0;
		if (opLevel < 0 || opLevel > 4) {
			throw new UsageException("op-level must be 0..4");
		}
		boolean clientJoins = host.clientWaitsFor(name);
		if (clientJoins) {
			PacketDistributor.hostAwaitClient(name);
		}
		try {
			ServerPlayer player = server().getPlayerList().join(name, opLevel);
			HostLog.println(name + " joined the game");
			host.joined(player);
		} finally {
			if (clientJoins) {
				PacketDistributor.hostClientConnected();
			}
		}
	}

	private void leave(String[] args) {
		need(args, 2, "leave <name>");
		ServerPlayer player = player(args[1]);
		host.leaving(player);
		server().getPlayerList().leave(player);
		HostLog.println(args[1] + " left the game");
	}

	private void client(String[] args) {
		need(args, 2, "client <name>");
		host.useClient(args[1]);
		HostLog.println("client: " + args[1] + (Minecraft.getInstance() != null && Minecraft.getInstance().player != null
				? " (connected)" : " (waiting for " + args[1] + " to join)"));
	}

	private void tick(String[] args) {
		int count = args.length > 1 ? integer(args[1], "n") : 1;
		if (count < 0) {
			throw new UsageException("tick [n] with n >= 0");
		}
		for (int i = 0; i < count; i++) {
			server().tickServer();
			Minecraft minecraft = Minecraft.getInstance();
			if (minecraft != null) {
				minecraft.hostTick();
				if (minecraft.player != null && i % 60 == 59 && i < count - 1) {
					minecraft.hostFrame();
				}
			}
		}
	}

	private void give(String[] args) {
		need(args, 3, "give <name> <item> [count] [slot]");
		ServerPlayer player = player(args[1]);
		Item item = item(args[2]);
		int count = args.length > 3 ? integer(args[3], "count") : 1;
		if (count < 1) {
			throw new UsageException("count must be at least 1");
		}
		ItemStack stack = new ItemStack(item, count);
		Inventory inventory = player.getInventory();
		if (args.length > 4) {
			int slot = slot(inventory, args[4]);
			inventory.setItem(slot, stack);
			HostLog.println("gave " + player.getGameProfile().getName() + " " + count + " " + BuiltInRegistries.ITEM.getKey(item)
					+ " in slot " + slot);
		} else {
			boolean all = inventory.add(stack);
			int given = count - (all ? 0 : stack.getCount());
			HostLog.println("gave " + player.getGameProfile().getName() + " " + given + " " + BuiltInRegistries.ITEM.getKey(item)
					+ (all ? "" : " (inventory full)"));
		}
	}

	private void hold(String[] args) {
		need(args, 3, "hold <name> <slot 0-8>");
		ServerPlayer player = player(args[1]);
		int slot = integer(args[2], "slot");
		if (slot < 0 || slot > 8) {
			throw new UsageException("hold slot must be a hotbar slot 0-8");
		}
		player.getInventory().selected = slot;
		HostLog.println(player.getGameProfile().getName() + " holds slot " + slot + ": " + describe(player.getInventory().getItem(slot)));
	}

	private void inv(String[] args) {
		need(args, 2, "inv <name>");
		ServerPlayer player = player(args[1]);
		Inventory inventory = player.getInventory();
		HostLog.println("inventory of " + player.getGameProfile().getName() + " (holding slot " + inventory.selected + "):");
		int shown = 0;
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			ItemStack stack = inventory.getItem(slot);
			if (stack.isEmpty()) {
				continue;
			}
			shown++;
			HostLog.println("  slot " + slot + ": " + describe(stack));
			List<Component> lines = stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.Default.NORMAL);
			for (int i = 1; i < lines.size(); i++) {
				HostLog.println("    " + lines.get(i).getString());
			}
		}
		if (shown == 0) {
			HostLog.println("  (empty)");
		}
	}

	private void tp(String[] args) {
		need(args, 5, "tp <name> <x> <y> <z> [dimension]");
		ServerPlayer player = player(args[1]);
		double x = number(args[2], "x");
		double y = number(args[3], "y");
		double z = number(args[4], "z");
		var level = player.serverLevel();
		if (args.length > 5) {
			ResourceLocation id = ResourceLocation.parse(args[5]);
			level = null;
			for (var candidate : server().getAllLevels()) {
				if (candidate.dimension().location().equals(id)) {
					level = candidate;
				}
			}
			if (level == null) {
				HostLog.println("error: no dimension " + id);
				return;
			}
		}
		player.teleportTo(level, x, y, z, player.getYRot(), player.getXRot());
		HostLog.println("teleported " + player.getGameProfile().getName() + " to " + fmt(x) + " " + fmt(y) + " " + fmt(z)
				+ " in " + player.serverLevel().dimension().location());
	}

	private void kill(String[] args) {
		need(args, 2, "kill <name>");
		ServerPlayer player = player(args[1]);
		player.kill();
		HostLog.println("killed " + player.getGameProfile().getName());
	}

	static String describe(ItemStack stack) {
		if (stack.isEmpty()) {
			return "empty";
		}
		return stack.getCount() + " × " + stack.getHoverName().getString() + " (" + BuiltInRegistries.ITEM.getKey(stack.getItem()) + ")";
	}

	ServerPlayer player(String name) {
		ServerPlayer player = server().getPlayerList().getPlayerByName(name);
		if (player == null) {
			throw new UsageException("no player named " + name + " is online", false);
		}
		return player;
	}

	static Item item(String id) {
		ResourceLocation location = ResourceLocation.tryParse(id.toLowerCase(Locale.ROOT));
		if (location == null || !BuiltInRegistries.ITEM.containsKey(location)) {
			throw new UsageException("unknown item " + id, false);
		}
		return BuiltInRegistries.ITEM.get(location);
	}

	static int slot(Inventory inventory, String text) {
		int slot = integer(text, "slot");
		if (slot < 0 || slot >= inventory.getContainerSize()) {
			throw new UsageException("slot must be 0.." + (inventory.getContainerSize() - 1));
		}
		return slot;
	}

	static void need(String[] args, int count, String usage) {
		if (args.length < count) {
			throw new UsageException(usage);
		}
	}

	static int integer(String text, String what) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new UsageException(what + " must be a whole number: " + text);
		}
	}

	static double number(String text, String what) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			throw new UsageException(what + " must be a number: " + text);
		}
	}

	static String fmt(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	static final class UsageException extends RuntimeException {
		final boolean usage;

		UsageException(String message) {
			this(message, true);
		}

		UsageException(String message, boolean usage) {
			super(message);
			this.usage = usage;
		}
	}
}

// Stand-in host (the start of a NeoForge 21.1 client/integrated server), written for the Astral test host.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.gametest.framework.GameTestRegistry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.neoforged.neoforgespi.language.IModInfo;

public final class Host {
	@Nullable
	private static Host running;
	private static boolean codexRegistered;

	final Options options;
	final MinecraftServer server;
	@Nullable
	String clientName;
	private final Console console;
	private boolean stopped;

	record Options(List<String> mods, List<ResourceLocation> dimensions, @Nullable String client, String world, @Nullable String script) {
		static Options parse(String... args) {
			Set<String> mods = new LinkedHashSet<>();
			List<ResourceLocation> dimensions = new ArrayList<>();
			String client = null;
			String world = "world";
			String script = null;
			for (int i = 0; i < args.length; i++) {
				String arg = args[i];
				if (!arg.startsWith("--")) {
					throw new IllegalArgumentException("Unexpected argument: " + arg);
				}
				if (i + 1 >= args.length) {
					throw new IllegalArgumentException("Missing value for " + arg);
				}
				String value = args[++i];
				switch (arg) {
					case "--mods" -> {
						for (String id : value.split(",")) {
							if (!id.isBlank()) {
								mods.add(id.trim());
							}
						}
					}
					case "--dimension" -> dimensions.add(ResourceLocation.parse(value));
					case "--client" -> client = value;
					case "--world" -> world = value;
					case "--script" -> script = value;
					default -> throw new IllegalArgumentException("Unknown option: " + arg);
				}
			}
			return new Options(List.copyOf(mods), List.copyOf(dimensions), client, world, script);
		}
	}

	public static void main(String[] args) throws IOException {
		Host host = start(args);
		Reader source = host.options.script() != null
				? Files.newBufferedReader(Path.of(host.options.script()), StandardCharsets.UTF_8)
				: new InputStreamReader(System.in, StandardCharsets.UTF_8);
		boolean echo = host.options.script() != null;
		try (BufferedReader reader = new BufferedReader(source)) {
			String line;
			while (!host.stopped && (line = reader.readLine()) != null) {
				String trimmed = line.strip();
				if (trimmed.isEmpty() || trimmed.startsWith("#")) {
					continue;
				}
				if (echo) {
					HostLog.println("> " + trimmed);
				}
				host.console.execute(trimmed);
				HostLog.drain();
			}
		}
		if (!host.stopped) {
			host.stop();
		}
		HostLog.drain();
		System.exit(0);
	}

	public static synchronized Host start(String... args) {
		if (running != null) {
			throw new IllegalStateException("A host is already running; stop it first");
		}
		Options options = Options.parse(args);
		boolean firstLoad = !ModLoader.isLoaded();
		ModLoader.load(options.client() != null);
		if (firstLoad) {
			List<String> ids = ModLoader.containers().stream().map(ModContainer::getModId).toList();
			HostLog.println("Astral host: loaded " + String.join(", ", ids));
		}
		List<ModContainer> containers = new ArrayList<>(ModLoader.containers());
		Set<String> ids = new LinkedHashSet<>();
		containers.forEach(container -> ids.add(container.getModId()));
		for (String id : concat(List.of("minecraft", "neoforge"), options.mods())) {
			if (ids.add(id)) {
				containers.add(new ModContainer(new SimpleModInfo(id), null));
			}
		}
		ModList.set(new ModList(containers));
		if (options.client() != null) {
			ModLoader.bootClient(options.client());
		}
		ModLoader.loadConfigs();
		writeLoaderConfigs(ModLoader.isClientBooted());
		Host host = new Host(options);
		running = host;
		return host;
	}

	@Nullable
	public static Host current() {
		return running;
	}

	private Host(Options options) {
		this.options = options;
		this.clientName = options.client();
		if (ModList.get().isLoaded("codex") && !codexRegistered) {
			codexRegistered = true;
			OptionalMods.register(NeoForge.EVENT_BUS);
		}
		this.server = new MinecraftServer(Path.of(options.world()), options.dimensions());
		ServerLifecycleHooks.setCurrentServer(server);
		CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
		registerVanillaCommands(dispatcher);
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
		NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
		OptionalMods.start(server);
		this.console = new Console(this);
		HostLog.println("Astral host: server started in " + options.world() + " with mods "
				+ String.join(", ", ModList.get().getMods().stream().map(IModInfo::getModId).toList())
				+ (clientName != null ? "; client for " + clientName : ""));
	}

	private void registerVanillaCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("test")
				.requires(source -> source.hasPermission(2))
				.then(Commands.literal("runall").executes(context -> {
					CommandSourceStack source = context.getSource();
					int failures = GameTestRegistry.runAll(source.getServer(),
							line -> source.sendSuccess(() -> Component.literal(line), false));
					return failures == 0 ? 1 : 0;
				})));
	}

	public String run(String consoleLine) {
		if (stopped) {
			throw new IllegalStateException("The host is stopped");
		}
		HostLog.drain();
		console.execute(consoleLine.strip());
		return HostLog.drain();
	}

	public MinecraftServer server() {
		return server;
	}

	public boolean isStopped() {
		return stopped;
	}

	public synchronized void stop() {
		if (stopped) {
			return;
		}
		stopped = true;
		try {
			Minecraft minecraft = Minecraft.getInstance();
			if (minecraft != null && minecraft.player != null) {
				minecraft.hostDisconnect();
			}
			for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
				server.getPlayerList().leave(player);
			}
			server.saveAll();
			NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
			OptionalMods.stop();
		} finally {
			ServerLifecycleHooks.setCurrentServer(null);
			synchronized (Host.class) {
				running = null;
			}
		}
		HostLog.println("Astral host: stopped");
	}

	void useClient(String name) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft == null) {
			ModLoader.bootClient(name);
			minecraft = Minecraft.getInstance();
		} else if (minecraft.player != null) {
			minecraft.hostDisconnect();
		}
		clientName = name;
		ServerPlayer player = server.getPlayerList().getPlayerByName(name);
		if (player != null && minecraft != null) {
			minecraft.hostConnect(player);
		}
	}

	boolean clientWaitsFor(String name) {
		Minecraft minecraft = Minecraft.getInstance();
		return minecraft != null && minecraft.player == null && name.equals(clientName);
	}

	void joined(ServerPlayer player) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft != null && minecraft.player == null && clientName != null
				&& clientName.equals(player.getGameProfile().getName())) {
			minecraft.hostConnect(player);
		}
	}

	void leaving(ServerPlayer player) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft != null && minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID())) {
			minecraft.hostDisconnect();
		}
	}

	private static void writeLoaderConfigs(boolean client) {
		List<String> names = new ArrayList<>(List.of("fml.toml", "neoforge-common.toml"));
		if (client) {
			names.add("neoforge-client.toml");
		}
		for (String name : names) {
			Path file = Path.of("config", name);
			if (Files.exists(file)) {
				continue;
			}
			try {
				Files.createDirectories(file.getParent());
				Files.writeString(file, "# Written by the Astral test host's FML/NeoForge stand-in, which has no settings of its own.\n");
			} catch (IOException e) {
				throw new java.io.UncheckedIOException("Cannot write " + file, e);
			}
		}
	}

	private static List<String> concat(List<String> a, List<String> b) {
		List<String> all = new ArrayList<>(a);
		all.addAll(b);
		return all;
	}

	private record SimpleModInfo(String modId) implements IModInfo {
		@Override
		public String getModId() {
			return modId;
		}

		@Override
		public String getDisplayName() {
			return switch (modId) {
				case "minecraft" -> "Minecraft";
				case "neoforge" -> "NeoForge";
				default -> modId;
			};
		}

		@Override
		public String getDescription() {
			return "";
		}
	}
}

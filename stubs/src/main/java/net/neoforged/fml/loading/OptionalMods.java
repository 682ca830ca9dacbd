// Stand-in host glue (no NeoForge counterpart): switches the BlueMap, LuckPerms and Codex stand-ins on for the Astral test host.
package net.neoforged.fml.loading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import com.flowpowered.math.vector.Vector2d;

import de.bluecolored.bluemap.api.BlueMapAPI;
import de.bluecolored.bluemap.api.BlueMapMap;
import de.bluecolored.bluemap.api.BlueMapWorld;
import de.bluecolored.bluemap.api.markers.Marker;
import de.bluecolored.bluemap.api.markers.MarkerSet;
import de.bluecolored.bluemap.api.markers.ShapeMarker;
import de.bluecolored.bluemap.api.math.Shape;
import net.elleria.codex.command.ResourceWorldCommand;
import net.elleria.codex.world.ActiveResourceWorld;
import net.elleria.codex.world.config.NewGenConfig;
import net.elleria.codex.world.map.MapPreviewService;
import net.luckperms.host.LuckPermsHost;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class OptionalMods {
	private static final Set<IEventBus> REGISTERED = Collections.newSetFromMap(new IdentityHashMap<>());
	private static MinecraftServer server;

	private OptionalMods() {}

	private static boolean loaded(String id) {
		return ModList.get().isLoaded(id);
	}

	public static synchronized void register(IEventBus gameBus) {
		if (!loaded("codex") || !REGISTERED.add(gameBus)) return;
		gameBus.addListener(RegisterCommandsEvent.class, event -> {
			if (loaded("codex")) ResourceWorldCommand.register(event.getDispatcher());
		});
		gameBus.addListener(ServerTickEvent.Post.class, event -> {
			if (loaded("codex") && ActiveResourceWorld.isLoaded()) MapPreviewService.tick(event.getServer());
		});
	}

	public static synchronized void start(MinecraftServer running) {
		server = running;
		if (loaded("luckperms")) {
			LuckPermsHost.start(new LuckPermsHost.Players() {
				@Override
				public String nameOf(UUID id) {
					ServerPlayer player = running.getPlayerList().getPlayer(id);
					return player == null ? null : player.getGameProfile().getName();
				}

				@Override
				public UUID idOf(String name) {
					ServerPlayer player = running.getPlayerList().getPlayerByName(name);
					return player == null ? null : player.getUUID();
				}
			});
		}
		if (loaded("codex")) {
			ModList.get().getModContainerById("codex").ifPresent(codex -> {
				if (codex.getConfigs().isEmpty()) codex.registerConfig(ModConfig.Type.SERVER, NewGenConfig.SPEC);
			});
			ResourceWorldCommand.reset();
			MapPreviewService.start(running);
			ActiveResourceWorld.set(null);
			ActiveResourceWorld.setLoaded(true);
		}
		if (loaded("bluemap")) {
			Map<Object, BlueMapWorld> worlds = new LinkedHashMap<>();
			for (ServerLevel level : running.getAllLevels()) {
				ResourceLocation id = level.dimension().location();
				BlueMapWorld world = new BlueMapWorld(id.toString());
				world.addMap(id.getPath(), id.toString());
				worlds.put(level, world);
			}
			BlueMapAPI.hostEnable(new BlueMapAPI(worlds));
		}
	}

	public static synchronized void stop() {
		if (BlueMapAPI.getInstance().isPresent()) BlueMapAPI.hostDisable();
		if (ActiveResourceWorld.isLoaded()) {
			ActiveResourceWorld.setLoaded(false);
			MapPreviewService.reset();
			ResourceWorldCommand.reset();
			NewGenConfig.SPEC.unload();
		}
		LuckPermsHost.stop();
		server = null;
	}

	public static boolean handle(String line) {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
			case "lp" -> lp(line.trim(), words);
			case "codex" -> codex(words);
			case "bluemap" -> bluemap();
			default -> {
				return false;
			}
		}
		return true;
	}

	private static void lp(String line, String[] words) {
		if (!LuckPermsHost.running()) {
			HostLog.println("[luckperms] not installed (start with --mods luckperms)");
			return;
		}
		if (words.length < 3) {
			HostLog.println("[luckperms] usage: lp <player> <group> [prefix]");
			return;
		}
		String prefix = words.length > 3 ? line.split("\\s+", 4)[3] : null;
		HostLog.println(LuckPermsHost.set(words[1], words[2], prefix));
	}

	private static void codex(String[] words) {
		MinecraftServer running = server;
		if (running == null || !ActiveResourceWorld.isLoaded()) {
			HostLog.println("[codex] not installed (start with --mods codex)");
			return;
		}
		if (words.length == 3 && words[1].equals("open")) {
			ResourceLocation id = ResourceLocation.tryParse(words[2]);
			ResourceKey<Level> key = id == null ? null : ResourceKey.create(Registries.DIMENSION, id);
			if (key == null || running.getLevel(key) == null) {
				List<String> known = new ArrayList<>();
				for (ServerLevel level : running.getAllLevels()) known.add(level.dimension().location().toString());
				HostLog.println("[codex] no such world: " + words[2] + " (levels: " + String.join(", ", known) + ")");
				return;
			}
			ResourceKey<Level> previous = ActiveResourceWorld.get();
			if (previous != null && !previous.equals(key)) ResourceWorldCommand.evacuate(running, previous);
			ActiveResourceWorld.set(key);
			HostLog.println("[codex] resource world open: " + key.location());
		} else if (words.length == 2 && words[1].equals("close")) {
			ResourceKey<Level> previous = ActiveResourceWorld.get();
			if (previous != null) ResourceWorldCommand.evacuate(running, previous);
			ActiveResourceWorld.set(null);
			HostLog.println("[codex] resource world closed" + (previous == null ? " (none was open)" : ": " + previous.location()));
		} else {
			HostLog.println("[codex] usage: codex open <world> | codex close");
		}
	}

	private static void bluemap() {
		BlueMapAPI api = BlueMapAPI.getInstance().orElse(null);
		if (api == null) {
			HostLog.println("[bluemap] not installed (start with --mods bluemap)");
			return;
		}
		for (BlueMapMap map : api.getMaps()) {
			Map<String, MarkerSet> sets = new TreeMap<>(map.getMarkerSets());
			HostLog.println("[bluemap] map " + map.getId() + " (world " + map.getWorld().getId() + "): "
					+ sets.size() + " marker set(s)");
			for (Map.Entry<String, MarkerSet> set : sets.entrySet()) {
				Map<String, Marker> markers = new TreeMap<>(set.getValue().getMarkers());
				HostLog.println("  set " + set.getKey() + " \"" + set.getValue().getLabel() + "\": " + markers.size() + " marker(s)");
				for (Map.Entry<String, Marker> entry : markers.entrySet()) {
					Marker marker = entry.getValue();
					if (!(marker instanceof ShapeMarker shape)) {
						HostLog.println("    " + entry.getKey() + " " + marker.getType() + " \"" + marker.getLabel() + "\"");
						continue;
					}
					HostLog.println(String.format(Locale.ROOT, "    %s shape \"%s\" y=%.1f line=%s width=%d fill=%s depthTest=%s",
							entry.getKey(), shape.getLabel(), shape.getShapeY(), shape.getLineColor(), shape.getLineWidth(),
							shape.getFillColor(), shape.isDepthTestEnabled()));
					HostLog.println("      outline " + points(shape.getShape()));
					for (Shape hole : shape.getHoles()) HostLog.println("      hole " + points(hole));
					HostLog.println("      detail " + shape.getDetail());
				}
			}
		}
	}

	private static String points(Shape shape) {
		StringBuilder text = new StringBuilder().append(shape.getPointCount()).append(" points:");
		for (Vector2d point : shape.getPoints()) {
			text.append(String.format(Locale.ROOT, " (%.0f,%.0f)", point.getX(), point.getY()));
		}
		return text.toString();
	}
}

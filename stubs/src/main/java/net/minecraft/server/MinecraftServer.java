// Stand-in for Minecraft 1.21.1's net.minecraft.server.MinecraftServer, written from Astral's callers for the test host.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
	public static final int AUTOSAVE_INTERVAL = 6000;

	private final Path worldDir;
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final List<DimensionDataStorage> storages = new ArrayList<>();
	private final PlayerList playerList;
	private final Commands commands;
	private int tickCount;
	private boolean running = true;
	private Thread serverThread;

	public MinecraftServer(Path worldDir, List<ResourceLocation> extraDimensions) {
		this.worldDir = worldDir;
		this.serverThread = Thread.currentThread();
		addLevel(Level.OVERWORLD);
		addLevel(Level.NETHER);
		addLevel(Level.END);
		for (ResourceLocation id : extraDimensions) {
			addLevel(ResourceKey.create(Registries.DIMENSION, id));
		}
		this.playerList = new PlayerList(this);
		this.commands = new Commands();
	}

	private void addLevel(ResourceKey<Level> key) {
		if (levels.containsKey(key)) return;
		Path data = key.equals(Level.OVERWORLD) ? worldDir.resolve("data")
			: worldDir.resolve("dimensions").resolve(key.location().getNamespace()).resolve(key.location().getPath()).resolve("data");
		DimensionDataStorage storage = new DimensionDataStorage(data, registryAccess());
		storages.add(storage);
		levels.put(key, new ServerLevel(this, key, storage));
	}

	public RegistryAccess registryAccess() {
		// Every server gets one fixed registry access here, unlike Minecraft, which returns the
		// server's own layered registries loaded with the world.
		return RegistryAccess.BUILTIN;
	}

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	@Nullable
	public ServerLevel getLevel(ResourceKey<Level> key) {
		return levels.get(key);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return List.copyOf(levels.values());
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public int getPlayerCount() {
		return playerList.getPlayerCount();
	}

	public Commands getCommands() {
		return commands;
	}

	public CommandSourceStack createCommandSourceStack() {
		ServerLevel overworld = overworld();
		BlockPos spawn = overworld.getSharedSpawnPos();
		return new CommandSourceStack(this, overworld, new Vec3(spawn.getX(), spawn.getY(), spawn.getZ()), 4, "Server", null);
	}

	public int getTickCount() {
		return tickCount;
	}

	public boolean isSameThread() {
		return Thread.currentThread() == serverThread;
	}

	public void tickServer() {
		serverThread = Thread.currentThread();
		tickCount++;
		for (ServerLevel level : levels.values()) {
			level.tick();
		}
		// Levels tick before ServerTickEvent.Pre is posted here, while NeoForge posts Pre at the
		// very start of the server tick, before any level ticks.
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
		for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
			player.tick();
		}
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
		if (tickCount % AUTOSAVE_INTERVAL == 0) saveAll();
	}

	public void saveAll() {
		for (DimensionDataStorage storage : storages) {
			storage.save();
		}
	}

}

// Stand-in for BlueMap's de.bluecolored.bluemap.api.BlueMapAPI, written from Astral's callers for the test host.
package de.bluecolored.bluemap.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class BlueMapAPI {
	private static final List<Consumer<BlueMapAPI>> ENABLE = new CopyOnWriteArrayList<>();
	private static final List<Consumer<BlueMapAPI>> DISABLE = new CopyOnWriteArrayList<>();
	private static volatile BlueMapAPI instance;

	private final Map<Object, BlueMapWorld> worlds;

	public BlueMapAPI(Map<Object, BlueMapWorld> worlds) {
		this.worlds = new LinkedHashMap<>(worlds);
	}

	public static void onEnable(Consumer<BlueMapAPI> consumer) {
		ENABLE.add(consumer);
		BlueMapAPI api = instance;
		if (api != null) consumer.accept(api);
	}

	public static Optional<BlueMapAPI> getInstance() {
		return Optional.ofNullable(instance);
	}

	public Optional<BlueMapWorld> getWorld(Object world) {
		return Optional.ofNullable(worlds.get(world));
	}

	public Collection<BlueMapMap> getMaps() {
		List<BlueMapMap> maps = new ArrayList<>();
		for (BlueMapWorld world : worlds.values()) maps.addAll(world.getMaps());
		return maps;
	}

	public static void hostEnable(BlueMapAPI api) {
		instance = api;
		for (Consumer<BlueMapAPI> consumer : ENABLE) consumer.accept(api);
	}

	public static void hostDisable() {
		BlueMapAPI api = instance;
		if (api != null) for (Consumer<BlueMapAPI> consumer : DISABLE) consumer.accept(api);
		instance = null;
		// Unlike BlueMap, which keeps its listeners across a disable, this drops every onEnable
		// consumer, so a later hostEnable reaches only consumers registered afterwards.
		ENABLE.clear();
		DISABLE.clear();
	}
}

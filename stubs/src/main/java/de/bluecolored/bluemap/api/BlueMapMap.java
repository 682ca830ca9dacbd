// Stand-in for BlueMap's de.bluecolored.bluemap.api.BlueMapMap, written from Astral's callers for the test host.
package de.bluecolored.bluemap.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.bluecolored.bluemap.api.markers.MarkerSet;

public final class BlueMapMap {
	private final String id;
	private final String name;
	private final BlueMapWorld world;
	private final Map<String, MarkerSet> markerSets = new ConcurrentHashMap<>();

	BlueMapMap(String id, String name, BlueMapWorld world) {
		this.id = id;
		this.name = name;
		this.world = world;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public BlueMapWorld getWorld() {
		return world;
	}

	public Map<String, MarkerSet> getMarkerSets() {
		return markerSets;
	}
}

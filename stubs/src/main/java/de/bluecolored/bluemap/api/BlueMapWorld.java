// Stand-in for BlueMap's de.bluecolored.bluemap.api.BlueMapWorld, written from Astral's callers for the test host.
package de.bluecolored.bluemap.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class BlueMapWorld {
	private final String id;
	private final List<BlueMapMap> maps = new ArrayList<>();

	public BlueMapWorld(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public Collection<BlueMapMap> getMaps() {
		return List.copyOf(maps);
	}

	public BlueMapMap addMap(String mapId, String name) {
		BlueMapMap map = new BlueMapMap(mapId, name, this);
		maps.add(map);
		return map;
	}
}

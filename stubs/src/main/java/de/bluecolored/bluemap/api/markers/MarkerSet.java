// Stand-in for BlueMap's de.bluecolored.bluemap.api.markers.MarkerSet, written from Astral's callers for the test host.
package de.bluecolored.bluemap.api.markers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MarkerSet {
	private String label;
	private final Map<String, Marker> markers = new ConcurrentHashMap<>();

	public MarkerSet(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public Map<String, Marker> getMarkers() {
		return markers;
	}
}

// Stand-in for BlueMap's de.bluecolored.bluemap.api.markers.Marker, written from Astral's callers for the test host.
package de.bluecolored.bluemap.api.markers;

public abstract class Marker {
	private final String type;
	private String label;

	protected Marker(String type, String label) {
		this.type = type;
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

}

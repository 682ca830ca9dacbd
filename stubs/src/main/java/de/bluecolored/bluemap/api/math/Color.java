// Stand-in for BlueMap's de.bluecolored.bluemap.api.math.Color, written from Astral's callers for the test host.
package de.bluecolored.bluemap.api.math;

import java.util.Locale;

public final class Color {
	private final int r, g, b;
	private final float a;

	public Color(int rgb, float alpha) {
		this((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, alpha);
	}

	public Color(int r, int g, int b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Color c && c.r == r && c.g == g && c.b == b && Float.compare(c.a, a) == 0;
	}

	@Override
	public int hashCode() {
		return ((r * 31 + g) * 31 + b) * 31 + Float.hashCode(a);
	}

	@Override
	public String toString() {
		return String.format(Locale.ROOT, "#%02x%02x%02x@%.2f", r, g, b, a);
	}
}

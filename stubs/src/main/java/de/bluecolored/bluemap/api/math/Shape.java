// Stand-in for BlueMap's de.bluecolored.bluemap.api.math.Shape, written from Astral's callers for the test host.
package de.bluecolored.bluemap.api.math;

import java.util.Collection;

import com.flowpowered.math.vector.Vector2d;

public final class Shape {
	private final Vector2d[] points;

	public Shape(Collection<Vector2d> points) {
		this(points.toArray(new Vector2d[0]));
	}

	public Shape(Vector2d... points) {
		if (points.length < 3) throw new IllegalArgumentException("A shape has to have at least 3 points!");
		this.points = points.clone();
	}

	public Vector2d[] getPoints() {
		return points.clone();
	}

	public int getPointCount() {
		return points.length;
	}
}

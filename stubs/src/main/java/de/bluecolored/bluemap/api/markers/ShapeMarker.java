// Stand-in for BlueMap's de.bluecolored.bluemap.api.markers.ShapeMarker, written from Astral's callers for the test host.
package de.bluecolored.bluemap.api.markers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.bluecolored.bluemap.api.math.Color;
import de.bluecolored.bluemap.api.math.Shape;

public class ShapeMarker extends Marker {
	private final Shape shape;
	private final float shapeY;
	private final List<Shape> holes = new ArrayList<>();
	private String detail;
	private Color lineColor = new Color(0xFF0000, 1f);
	private Color fillColor = new Color(0xC80000, 0.3f);
	private int lineWidth = 2;
	private boolean depthTestEnabled = true;

	public ShapeMarker(String label, Shape shape, float shapeY) {
		super("shape", label);
		this.shape = shape;
		this.shapeY = shapeY;
		this.detail = label;
	}

	public Shape getShape() {
		return shape;
	}

	public float getShapeY() {
		return shapeY;
	}

	public Collection<Shape> getHoles() {
		return holes;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}

	public boolean isDepthTestEnabled() {
		return depthTestEnabled;
	}

	public void setDepthTestEnabled(boolean depthTestEnabled) {
		this.depthTestEnabled = depthTestEnabled;
	}
}

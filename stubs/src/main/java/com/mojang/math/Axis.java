// Stand-in for Minecraft 1.21.1's com.mojang.math.Axis, written from Astral's callers for the test host.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
	Axis XN = radians -> new Quaternionf().rotationAxis(radians, new Vector3f(-1, 0, 0));
	Axis XP = radians -> new Quaternionf().rotationAxis(radians, new Vector3f(1, 0, 0));
	Axis YN = radians -> new Quaternionf().rotationAxis(radians, new Vector3f(0, -1, 0));
	Axis YP = radians -> new Quaternionf().rotationAxis(radians, new Vector3f(0, 1, 0));
	Axis ZN = radians -> new Quaternionf().rotationAxis(radians, new Vector3f(0, 0, -1));
	Axis ZP = radians -> new Quaternionf().rotationAxis(radians, new Vector3f(0, 0, 1));

	Quaternionf rotation(float radians);

	default Quaternionf rotationDegrees(float degrees) {
		return rotation((float) Math.toRadians(degrees));
	}
}

// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.PoseStack, written from Astral's callers for the test host.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> stack = new ArrayDeque<>();

	public PoseStack() {
		stack.addLast(new Pose(new Matrix4f(), new Matrix3f()));
	}

	public void translate(double x, double y, double z) {
		translate((float) x, (float) y, (float) z);
	}

	public void translate(float x, float y, float z) {
		last().pose.translate(x, y, z);
	}

	/**
	 * Always inverse-scales the normals for nonzero factors; Minecraft leaves them unchanged under
	 * a uniform positive scale such as 2,2,2.
	 */
	public void scale(float x, float y, float z) {
		Pose pose = last();
		pose.pose.scale(x, y, z);
		if (x != 0 && y != 0 && z != 0) {
			pose.normal.scale(1 / x, 1 / y, 1 / z);
		}
	}

	public void mulPose(Quaternionf rotation) {
		Pose pose = last();
		pose.pose.rotate(rotation);
		pose.normal.rotate(rotation);
	}

	public void pushPose() {
		Pose pose = last();
		stack.addLast(new Pose(new Matrix4f(pose.pose), new Matrix3f(pose.normal)));
	}

	public void popPose() {
		if (stack.size() <= 1) {
			throw new IllegalStateException("PoseStack underflow");
		}
		stack.removeLast();
	}

	public Pose last() {
		return stack.getLast();
	}

	public boolean clear() {
		return stack.size() == 1;
	}

	public int hostDepth() {
		return stack.size() - 1;
	}

	public static final class Pose {
		final Matrix4f pose;
		final Matrix3f normal;

		Pose(Matrix4f pose, Matrix3f normal) {
			this.pose = pose;
			this.normal = normal;
		}

		public Matrix4f pose() {
			return pose;
		}

	}
}

// Stand-in for Minecraft 1.21.1's net.minecraft.client.Camera, written from Astral's callers for the test host.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
	private Entity entity;
	private Vec3 position = new Vec3(0, 0, 0);
	private float xRot;
	private float yRot;

	public void hostSetup(Entity entity, Vec3 position, float xRot, float yRot) {
		this.entity = entity;
		this.position = position;
		this.xRot = xRot;
		this.yRot = yRot;
	}

	public Vec3 getPosition() {
		return position;
	}

	public Entity getEntity() {
		return entity;
	}

	public float getXRot() {
		return xRot;
	}

	public float getYRot() {
		return yRot;
	}

}

// Stand-in for Minecraft 1.21.1's net.minecraft.client.resources.sounds.SoundInstance, written from Astral's callers for the test host.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
	ResourceLocation getLocation();

	SoundSource getSource();

	float getVolume();

	float getPitch();

	boolean isRelative();

	double getX();

	double getY();

	double getZ();
}

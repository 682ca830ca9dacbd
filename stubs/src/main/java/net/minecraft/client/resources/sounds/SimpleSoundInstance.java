// Stand-in for Minecraft 1.21.1's net.minecraft.client.resources.sounds.SimpleSoundInstance, written from Astral's callers for the test host.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance implements SoundInstance {
	private final ResourceLocation location;
	private final SoundSource source;
	private final float volume;
	private final float pitch;
	private final boolean relative;
	private final double x;
	private final double y;
	private final double z;

	public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch,
			boolean relative, double x, double y, double z) {
		this.location = location;
		this.source = source;
		this.volume = volume;
		this.pitch = pitch;
		this.relative = relative;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, double x, double y,
			double z) {
		this(sound.getLocation(), source, volume, pitch, false, x, y, z);
	}

	public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
		return forUI(sound, pitch, 0.25F);
	}

	public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
		return forUI(sound.getLocation(), pitch, volume);
	}

	public static SimpleSoundInstance forUI(ResourceLocation location, float pitch, float volume) {
		return new SimpleSoundInstance(location, SoundSource.MASTER, volume, pitch, true, 0.0, 0.0, 0.0);
	}

	@Override
	public ResourceLocation getLocation() {
		return location;
	}

	@Override
	public SoundSource getSource() {
		return source;
	}

	/**
	 * Returns the volume exactly as given, whereas the game's instance multiplies it by a value
	 * sampled from the sound it has resolved.
	 */
	@Override
	public float getVolume() {
		return volume;
	}

	@Override
	public float getPitch() {
		return pitch;
	}

	@Override
	public boolean isRelative() {
		return relative;
	}

	@Override
	public double getX() {
		return x;
	}

	@Override
	public double getY() {
		return y;
	}

	@Override
	public double getZ() {
		return z;
	}
}

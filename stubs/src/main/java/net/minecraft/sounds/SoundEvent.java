// Stand-in for Minecraft 1.21.1's net.minecraft.sounds.SoundEvent, written from Astral's callers for the test host.
package net.minecraft.sounds;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvent {
	private static final float DEFAULT_RANGE = 16.0F;

	private final ResourceLocation location;
	private final Optional<Float> fixedRange;

	private SoundEvent(ResourceLocation location, Optional<Float> fixedRange) {
		this.location = location;
		this.fixedRange = fixedRange;
	}

	public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
		return new SoundEvent(location, Optional.empty());
	}

	public ResourceLocation getLocation() {
		return location;
	}

	public float getRange(float volume) {
		return fixedRange.orElse(volume > 1.0F ? DEFAULT_RANGE * volume : DEFAULT_RANGE);
	}

	@Override
	public String toString() {
		return "SoundEvent[" + location + "]";
	}
}

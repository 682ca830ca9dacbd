// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.SoundType, written from Astral's callers for the test host.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
	public static final SoundType WOOD = of("wood", 1.0F, 1.0F);
	public static final SoundType GRAVEL = of("gravel", 1.0F, 1.0F);
	public static final SoundType GRASS = of("grass", 1.0F, 1.0F);
	public static final SoundType STONE = of("stone", 1.0F, 1.0F);
	public static final SoundType METAL = of("metal", 1.0F, 1.5F);
	public static final SoundType GLASS = of("glass", 1.0F, 1.0F);
	public static final SoundType SAND = of("sand", 1.0F, 1.0F);
	public static final SoundType EMPTY = of("empty", 1.0F, 1.0F);

	private final float volume;
	private final float pitch;
	private final SoundEvent breakSound;
	/**
	 * Step and fall sounds are stored but have no getters here, unlike Minecraft's SoundType,
	 * which exposes getStepSound and getFallSound.
	 */
	private final SoundEvent stepSound;
	private final SoundEvent placeSound;
	private final SoundEvent hitSound;
	private final SoundEvent fallSound;

	public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
			SoundEvent hitSound, SoundEvent fallSound) {
		this.volume = volume;
		this.pitch = pitch;
		this.breakSound = breakSound;
		this.stepSound = stepSound;
		this.placeSound = placeSound;
		this.hitSound = hitSound;
		this.fallSound = fallSound;
	}

	private static SoundType of(String material, float volume, float pitch) {
		return new SoundType(volume, pitch, event(material, "break"), event(material, "step"), event(material, "place"),
			event(material, "hit"), event(material, "fall"));
	}

	private static SoundEvent event(String material, String action) {
		return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + material + "." + action));
	}

	public float getVolume() {
		return volume;
	}

	public float getPitch() {
		return pitch;
	}

	public SoundEvent getBreakSound() {
		return breakSound;
	}

	public SoundEvent getPlaceSound() {
		return placeSound;
	}

	public SoundEvent getHitSound() {
		return hitSound;
	}

}

// Stand-in for NeoForge 21.1's net.neoforged.neoforge.client.event.sound.PlaySoundEvent, written from Astral's callers for the test host.
package net.neoforged.neoforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.bus.api.Event;

/**
 * Lacks NeoForge's getEngine and getOriginalSound; the original sound is kept but not exposed.
 */
public class PlaySoundEvent extends Event {
	private final String name;
	private final SoundInstance originalSound;
	private SoundInstance sound;

	public PlaySoundEvent(String name, SoundInstance sound) {
		this.name = name;
		this.originalSound = sound;
		this.sound = sound;
	}

	public String getName() {
		return name;
	}

	public SoundInstance getSound() {
		return sound;
	}

	public void setSound(SoundInstance sound) {
		this.sound = sound;
	}
}

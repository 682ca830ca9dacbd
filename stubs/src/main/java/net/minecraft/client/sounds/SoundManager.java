// Stand-in for Minecraft 1.21.1's net.minecraft.client.sounds.SoundManager, written from Astral's callers for the test host.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.fml.loading.HostLog;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundManager {
	private final Supplier<String> listenerName;
	private final List<SoundInstance> played = new ArrayList<>();

	public SoundManager(Supplier<String> listenerName) {
		this.listenerName = listenerName;
	}

	public void play(SoundInstance sound) {
		PlaySoundEvent event = new PlaySoundEvent(sound.getLocation().getPath(), sound);
		NeoForge.EVENT_BUS.post(event);
		SoundInstance result = event.getSound();
		if (result == null) {
			return;
		}
		played.add(result);
		HostLog.println("[sound " + listenerName.get() + "] " + result.getLocation());
	}

	public void stop() {
	}

}

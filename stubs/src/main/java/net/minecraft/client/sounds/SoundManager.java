// Stand-in for Minecraft 1.21.1's net.minecraft.client.sounds.SoundManager, written from Astral's callers for the test host.
// As in the game, a sound event plays only when a resource pack's assets/<namespace>/sounds.json defines it; the host
// counts the game's own (minecraft) events as defined, since their sounds.json ships with the game.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import com.google.gson.JsonParser;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.HostLog;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundManager {
	private final Supplier<String> listenerName;
	private final Map<String, Set<String>> defined = new HashMap<>();

	public SoundManager(Supplier<String> listenerName) {
		this.listenerName = listenerName;
	}

	/**
	 * Prints the event id to the host log instead of playing audio, whereas the game passes the
	 * instance to its sound engine, which posts PlaySoundEvent and plays whatever sound the event
	 * leaves.
	 */
	public void play(SoundInstance sound) {
		PlaySoundEvent event = new PlaySoundEvent(sound.getLocation().getPath(), sound);
		NeoForge.EVENT_BUS.post(event);
		SoundInstance result = event.getSound();
		if (result == null) {
			return;
		}
		ResourceLocation id = result.getLocation();
		if (!isDefined(id)) {
			HostLog.println("[sound " + listenerName.get() + "] unknown sound " + id + ", nothing played");
			return;
		}
		HostLog.println("[sound " + listenerName.get() + "] " + id);
	}

	private boolean isDefined(ResourceLocation id) {
		if (id.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE)) {
			return true;
		}
		return defined.computeIfAbsent(id.getNamespace(), SoundManager::readSoundsJson).contains(id.getPath());
	}

	private static Set<String> readSoundsJson(String namespace) {
		Set<String> events = new HashSet<>();
		try {
			Enumeration<URL> files = SoundManager.class.getClassLoader().getResources("assets/" + namespace + "/sounds.json");
			while (files.hasMoreElements()) {
				try (InputStream in = files.nextElement().openStream()) {
					events.addAll(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().keySet());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return events;
	}
}

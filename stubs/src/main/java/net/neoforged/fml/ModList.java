// Stand-in for NeoForge 21.1's net.neoforged.fml.ModList, written from Astral's callers for the test host.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.neoforged.neoforgespi.language.IModInfo;

public class ModList {
	private static ModList instance = new ModList(List.of());

	private final Map<String, ModContainer> containers = new LinkedHashMap<>();

	public ModList(List<ModContainer> containers) {
		for (ModContainer container : containers) {
			this.containers.put(container.getModId(), container);
		}
	}

	public static ModList get() {
		return instance;
	}

	public static void set(ModList list) {
		instance = list;
	}

	public boolean isLoaded(String modId) {
		return containers.containsKey(modId);
	}

	public List<IModInfo> getMods() {
		List<IModInfo> infos = new ArrayList<>();
		for (ModContainer container : containers.values()) {
			infos.add(container.getModInfo());
		}
		return infos;
	}

	public Optional<? extends ModContainer> getModContainerById(String modId) {
		return Optional.ofNullable(containers.get(modId));
	}

	public int size() {
		return containers.size();
	}
}

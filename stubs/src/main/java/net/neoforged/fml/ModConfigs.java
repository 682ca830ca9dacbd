// Stand-in for the config tracking of NeoForge 21.1's FML, written from Astral's callers for the test host.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.config.ModConfig;

public final class ModConfigs {
	private static final List<ModConfig> CONFIGS = new ArrayList<>();
	private static boolean loadingDone;

	private ModConfigs() {
	}

	static synchronized void register(ModConfig config) {
		CONFIGS.add(config);
		if (loadingDone) {
			config.load();
		}
	}

	public static synchronized void loadAll() {
		for (ModConfig config : CONFIGS) {
			config.load();
		}
		loadingDone = true;
	}
}

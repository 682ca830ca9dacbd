// Stand-in for NeoForge 21.1's net.neoforged.fml.ModContainer, written from Astral's callers for the test host.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforgespi.language.IModInfo;

/**
 * Concrete here, unlike FML's abstract ModContainer.
 */
public class ModContainer {
	private final IModInfo modInfo;
	@Nullable
	private final IEventBus eventBus;
	private final List<ModConfig> configs = new ArrayList<>();
	private final Map<Class<?>, Supplier<?>> extensionPoints = new LinkedHashMap<>();

	public ModContainer(IModInfo modInfo, @Nullable IEventBus eventBus) {
		this.modInfo = modInfo;
		this.eventBus = eventBus;
	}

	public String getModId() {
		return modInfo.getModId();
	}

	public String getNamespace() {
		return modInfo.getNamespace();
	}

	public IModInfo getModInfo() {
		return modInfo;
	}

	@Nullable
	public IEventBus getEventBus() {
		return eventBus;
	}

	public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
		addConfig(new ModConfig(type, spec, this));
	}

	public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
		addConfig(new ModConfig(type, spec, this, fileName));
	}

	private void addConfig(ModConfig config) {
		// Only this mod's configs are checked; FML rejects a file name already used by any mod.
		for (ModConfig existing : configs) {
			if (existing.getFileName().equals(config.getFileName())) {
				throw new IllegalArgumentException("Config " + config.getFileName() + " registered twice by " + getModId());
			}
		}
		configs.add(config);
		ModConfigs.register(config);
	}

	public List<ModConfig> getConfigs() {
		return List.copyOf(configs);
	}

	public <T> void registerExtensionPoint(Class<T> point, T extension) {
		extensionPoints.put(point, () -> extension);
	}

	public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
		extensionPoints.put(point, extension);
	}

	public <T> Optional<T> getExtensionPoint(Class<T> point) {
		Supplier<?> supplier = extensionPoints.get(point);
		return supplier == null ? Optional.empty() : Optional.ofNullable(point.cast(supplier.get()));
	}

	@Override
	public String toString() {
		return "ModContainer[" + getModId() + "]";
	}
}

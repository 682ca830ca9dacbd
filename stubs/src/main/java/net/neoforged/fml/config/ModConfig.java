// Stand-in for NeoForge 21.1's net.neoforged.fml.config.ModConfig, written from Astral's callers for the test host.
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
	public enum Type {
		COMMON,
		CLIENT,
		SERVER;

		public String extension() {
			return name().toLowerCase(Locale.ROOT);
		}
	}

	private final Type type;
	private final ModConfigSpec spec;
	private final ModContainer container;
	private final String fileName;

	public ModConfig(Type type, ModConfigSpec spec, ModContainer container, String fileName) {
		this.type = type;
		this.spec = spec;
		this.container = container;
		this.fileName = fileName;
	}

	public ModConfig(Type type, ModConfigSpec spec, ModContainer container) {
		this(type, spec, container, container.getModId() + "-" + type.extension() + ".toml");
	}

	public Type getType() {
		return type;
	}

	public ModConfigSpec getSpec() {
		return spec;
	}

	public String getModId() {
		return container.getModId();
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * All types resolve under config in the working directory here; NeoForge keeps SERVER configs
	 * in the world's serverconfig folder.
	 */
	public Path getFullPath() {
		return Path.of("config", fileName);
	}

	public void load() {
		spec.load(getFullPath());
	}
}

// Stand-in for the mod discovery of NeoForge 21.1's FML loader, written for the Astral test host.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.neoforgespi.language.IModInfo;

final class ModScanner {
	private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
	private static final List<byte[]> MARKERS = List.of(
			bytes("Lnet/neoforged/fml/common/Mod;"),
			bytes("Lnet/neoforged/fml/common/EventBusSubscriber;"),
			bytes("Lnet/neoforged/neoforge/gametest/GameTestHolder;"));

	record ModInfo(String modId, String displayName, String description, String version) implements IModInfo {
		@Override
		public String getModId() {
			return modId;
		}

		@Override
		public String getDisplayName() {
			return displayName;
		}

		@Override
		public String getDescription() {
			return description;
		}

	}

	record ModFile(String location, List<ModInfo> mods, List<String> annotatedClasses) {
	}

	private ModScanner() {
	}

	static List<ModFile> scan(ClassLoader loader) {
		List<ModFile> files = new ArrayList<>();
		try {
			Enumeration<URL> found = loader.getResources(MODS_TOML);
			while (found.hasMoreElements()) {
				files.add(scanOne(found.nextElement()));
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot scan the classpath for " + MODS_TOML, e);
		}
		return files;
	}

	private static ModFile scanOne(URL tomlUrl) throws IOException {
		List<ModInfo> mods;
		try (InputStream in = tomlUrl.openStream()) {
			mods = readMods(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		List<String> classes = new ArrayList<>();
		String location;
		if ("file".equals(tomlUrl.getProtocol())) {
			Path toml;
			try {
				toml = Path.of(tomlUrl.toURI());
			} catch (URISyntaxException e) {
				throw new IOException(e);
			}
			Path root = toml.getParent().getParent();
			location = root.toString();
			try (Stream<Path> walk = Files.walk(root)) {
				for (Path file : walk.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
					String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
					if (isAnnotated(Files.readAllBytes(file))) {
						classes.add(className(name));
					}
				}
			}
		} else if ("jar".equals(tomlUrl.getProtocol())) {
			String spec = tomlUrl.getPath();
			String jarPath = spec.substring(0, spec.indexOf("!/"));
			Path jar;
			try {
				jar = Path.of(new URL(jarPath).toURI());
			} catch (URISyntaxException e) {
				throw new IOException(e);
			}
			location = jar.toString();
			try (JarFile jarFile = new JarFile(jar.toFile())) {
				for (JarEntry entry : jarFile.stream().sorted((a, b) -> a.getName().compareTo(b.getName())).toList()) {
					if (entry.getName().endsWith(".class")) {
						try (InputStream in = jarFile.getInputStream(entry)) {
							if (isAnnotated(in.readAllBytes())) {
								classes.add(className(entry.getName()));
							}
						}
					}
				}
			}
		} else {
			throw new IOException("Unsupported mod location " + tomlUrl);
		}
		return new ModFile(location, mods, classes);
	}

	private static String className(String path) {
		return path.substring(0, path.length() - ".class".length()).replace('/', '.');
	}

	private static List<ModInfo> readMods(String toml) {
		Config config = TomlFormat.instance().createParser().parse(toml);
		List<ModInfo> mods = new ArrayList<>();
		Object list = config.get("mods");
		if (list instanceof List<?> entries) {
			for (Object entry : entries) {
				if (entry instanceof UnmodifiableConfig mod && mod.get("modId") instanceof String id) {
					mods.add(new ModInfo(id, string(mod, "displayName", id), string(mod, "description", "").trim(),
							string(mod, "version", "")));
				}
			}
		}
		if (mods.isEmpty()) {
			throw new IllegalStateException(MODS_TOML + " declares no [[mods]] with a modId");
		}
		return mods;
	}

	private static String string(UnmodifiableConfig config, String key, String fallback) {
		return config.get(key) instanceof String value ? value : fallback;
	}

	/**
	 * A class counts when any marker descriptor occurs anywhere in its bytes, constant-pool
	 * references included, so a class that only names one of these annotation types without
	 * carrying it is listed too. FML's own scan instead reads each class's annotations with ASM.
	 */
	private static boolean isAnnotated(byte[] classFile) {
		for (byte[] marker : MARKERS) {
			if (indexOf(classFile, marker) >= 0) {
				return true;
			}
		}
		return false;
	}

	private static int indexOf(byte[] data, byte[] pattern) {
		outer:
		for (int i = 0; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}

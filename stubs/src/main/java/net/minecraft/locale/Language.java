// Stand-in for Minecraft 1.21.1's net.minecraft.locale.Language, written from Astral's callers for the test host.
// English only: every assets/<namespace>/lang/en_us.json on the classpath, plus names the host defines for vanilla content.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

public class Language {
	private static final Map<String, String> DEFAULTS = new ConcurrentHashMap<>();
	private static volatile Language instance;

	private final Map<String, String> entries;

	protected Language(Map<String, String> entries) {
		this.entries = entries;
	}

	/**
	 * Loaded lazily from the classpath on first call and never replaced; Minecraft's Language is
	 * set when the class loads and can be swapped with inject.
	 */
	public static Language getInstance() {
		Language language = instance;
		if (language == null) {
			synchronized (Language.class) {
				if (instance == null) {
					instance = new Language(loadClasspath(Language.class.getClassLoader()));
				}
				language = instance;
			}
		}
		return language;
	}

	public static void defineDefault(String key, String value) {
		DEFAULTS.put(key, value);
	}

	public String getOrDefault(String key) {
		return getOrDefault(key, key);
	}

	public String getOrDefault(String key, String fallback) {
		String value = entries.get(key);
		if (value == null) {
			value = DEFAULTS.get(key);
		}
		// Falling back from a block. key to the matching item. key is this stub's own rule;
		// Minecraft returns the fallback at once.
		if (value == null && key.startsWith("block.")) {
			String itemKey = "item." + key.substring("block.".length());
			value = entries.getOrDefault(itemKey, DEFAULTS.get(itemKey));
		}
		return value != null ? value : fallback;
	}

	public boolean has(String key) {
		return entries.containsKey(key) || DEFAULTS.containsKey(key);
	}

	public Map<String, String> entries() {
		Map<String, String> all = new LinkedHashMap<>(DEFAULTS);
		all.putAll(entries);
		return Collections.unmodifiableMap(all);
	}

	static Map<String, String> loadClasspath(ClassLoader loader) {
		Map<String, String> result = new LinkedHashMap<>();
		List<URL> files = new ArrayList<>();
		try {
			Enumeration<URL> roots = loader.getResources("assets");
			while (roots.hasMoreElements()) {
				collect(roots.nextElement(), files);
			}
			Enumeration<URL> metas = loader.getResources("assets/minecraft/lang/en_us.json");
			while (metas.hasMoreElements()) {
				URL url = metas.nextElement();
				if (!files.contains(url)) {
					files.add(url);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Can't list language files", e);
		}
		for (URL url : files) {
			try (InputStream in = url.openStream()) {
				result.putAll(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8),
						new TypeToken<Map<String, String>>() {}));
			} catch (IOException | JsonParseException e) {
				throw new IllegalStateException("Can't read language file " + url, e);
			}
		}
		return result;
	}

	private static void collect(URL assets, List<URL> out) throws IOException {
		if ("file".equals(assets.getProtocol())) {
			Path dir;
			try {
				dir = Path.of(assets.toURI());
			} catch (java.net.URISyntaxException e) {
				return;
			}
			if (!Files.isDirectory(dir)) {
				return;
			}
			try (Stream<Path> namespaces = Files.list(dir)) {
				for (Path ns : namespaces.sorted().toList()) {
					Path lang = ns.resolve("lang").resolve("en_us.json");
					if (Files.isRegularFile(lang)) {
						out.add(lang.toUri().toURL());
					}
				}
			}
		} else if ("jar".equals(assets.getProtocol())) {
			URLConnection connection = assets.openConnection();
			if (!(connection instanceof JarURLConnection jarConnection)) {
				return;
			}
			connection.setUseCaches(false);
			try (JarFile jar = jarConnection.getJarFile()) {
				String base = jarConnection.getJarFileURL().toString();
				List<String> names = new ArrayList<>();
				for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
					String name = e.nextElement().getName();
					if (name.matches("assets/[^/]+/lang/en_us\\.json")) {
						names.add(name);
					}
				}
				Collections.sort(names);
				for (String name : names) {
					out.add(URI.create("jar:" + base + "!/" + name).toURL());
				}
			}
		}
	}
}

// Stand-in for NeoForge 21.1's net.neoforged.neoforge.common.ModConfigSpec, written from Astral's callers for the test host.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.fml.loading.HostLog;

/**
 * Holds the values made by Builder in definition order and links each one back to this spec, which
 * load fills from a TOML file and save writes back. A missing or unreadable file gives all
 * defaults and is rewritten. As in NeoForge, get throws until loading has run, but there the
 * game's config tracker does the loading rather than a load(Path) call.
 */
public class ModConfigSpec {
	private final List<ConfigValue<?>> values;
	private final Map<List<String>, String> sectionComments;
	@Nullable
	private Path file;
	private boolean loaded;

	private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
		this.values = List.copyOf(values);
		this.sectionComments = Map.copyOf(sectionComments);
		for (ConfigValue<?> value : this.values) {
			value.spec = this;
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Returns a flat list in definition order, where NeoForge returns a config keyed by path.
	 */
	public List<ConfigValue<?>> getValues() {
		return values;
	}

	public synchronized void load(Path path) {
		this.file = path;
		boolean rewrite = false;
		CommentedConfig read = null;
		if (Files.exists(path)) {
			try {
				read = TomlFormat.instance().createParser().parse(path, FileNotFoundAction.THROW_ERROR);
			} catch (RuntimeException unreadable) {
				HostLog.println("Astral host: config " + path.getFileName() + " unreadable (" + unreadable.getMessage()
						+ "), rewritten with defaults");
				rewrite = true;
			}
		} else {
			HostLog.println("Astral host: config " + path + " missing, written with defaults");
			rewrite = true;
		}
		// For an IntValue with range 1 ~ 10 stored as 42, accept fails, the value resets to its
		// default, a line is logged and the file is rewritten; a key absent from the file resets
		// without a log line.
		for (ConfigValue<?> value : values) {
			if (read == null) {
				value.reset();
				continue;
			}
			Object raw = read.get(value.path);
			if (!value.accept(raw)) {
				if (raw != null) {
					HostLog.println("Astral host: config " + path.getFileName() + ": " + String.join(".", value.path)
							+ " = " + raw + " is invalid, reset to " + value.defaultToml());
				}
				value.reset();
				rewrite = true;
			}
		}
		loaded = true;
		if (rewrite) {
			save();
		}
	}

	public synchronized void save() {
		if (file == null) {
			throw new IllegalStateException("Cannot save config before it is loaded");
		}
		CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
		for (ConfigValue<?> value : values) {
			// Section comments go on each enclosing table the first time it is reached; a value at
			// a.b.c visits sections a and a.b.
			for (int depth = 1; depth < value.path.size(); depth++) {
				List<String> section = value.path.subList(0, depth);
				String comment = sectionComments.get(section);
				if (comment != null && out.getComment(section) == null) {
					if (out.get(section) == null) {
						out.set(section, out.createSubConfig());
					}
					out.setComment(section, comment);
				}
			}
			out.set(value.path, value.currentToml());
			String comment = value.fileComment();
			if (!comment.isEmpty()) {
				out.setComment(value.path, comment);
			}
		}
		try {
			Path parent = file.toAbsolutePath().getParent();
			if (parent != null) {
				Files.createDirectories(parent);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot create folder for " + file, e);
		}
		TomlFormat.instance().createWriter().write(out, file, WritingMode.REPLACE);
	}

	public synchronized void unload() {
		loaded = false;
		file = null;
	}

	public static class Builder {
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
		private final Deque<String> currentPath = new ArrayDeque<>();
		private String[] pendingComment = new String[0];
		@Nullable
		private String pendingTranslation;
		private boolean pendingWorldRestart;

		public Builder() {
		}

		public Builder comment(String... lines) {
			this.pendingComment = lines.clone();
			return this;
		}

		public Builder push(String path) {
			return push(split(path));
		}

		public Builder push(List<String> path) {
			for (String part : path) {
				currentPath.addLast(part);
			}
			if (pendingComment.length > 0) {
				sectionComments.put(List.copyOf(currentPath), String.join("\n", pendingComment));
			}
			clearPending();
			return this;
		}

		public Builder pop() {
			return pop(1);
		}

		public Builder pop(int count) {
			if (count > currentPath.size()) {
				throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + currentPath.size() + " exist");
			}
			for (int i = 0; i < count; i++) {
				currentPath.removeLast();
			}
			return this;
		}

		public <T> ConfigValue<T> define(String path, T defaultValue) {
			Class<?> type = defaultValue.getClass();
			return define(path, defaultValue, type::isInstance);
		}

		public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
			return add(new ConfigValue<>(fullPath(path), defaultValue, validator));
		}

		public <T> ConfigValue<T> define(List<String> path, T defaultValue, Predicate<Object> validator) {
			return add(new ConfigValue<>(fullPath(path), defaultValue, validator));
		}

		public BooleanValue define(String path, boolean defaultValue) {
			return add(new BooleanValue(fullPath(path), defaultValue));
		}

		public IntValue defineInRange(String path, int defaultValue, int min, int max) {
			return add(new IntValue(fullPath(path), defaultValue, min, max));
		}

		public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
				Predicate<Object> elementValidator) {
			return add(new ListValue<T>(fullPath(path), defaultValue, null, elementValidator, true));
		}

		public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
				Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
			return add(new ListValue<T>(fullPath(path), defaultValue, newElementSupplier, elementValidator, true));
		}

		public ModConfigSpec build() {
			if (!currentPath.isEmpty()) {
				throw new IllegalStateException("Config spec built with unpopped sections: " + currentPath);
			}
			return new ModConfigSpec(values, sectionComments);
		}

		private <V extends ConfigValue<?>> V add(V value) {
			for (ConfigValue<?> existing : values) {
				if (existing.path.equals(value.path)) {
					throw new IllegalArgumentException("Config value defined twice: " + String.join(".", value.path));
				}
			}
			// The builder has no translation or worldRestart setters, so these fields always get
			// null and false, while NeoForge's Builder offers both.
			value.comment = pendingComment;
			value.translationKey = pendingTranslation;
			value.worldRestart = pendingWorldRestart;
			values.add(value);
			clearPending();
			return value;
		}

		private void clearPending() {
			pendingComment = new String[0];
			pendingTranslation = null;
			pendingWorldRestart = false;
		}

		private List<String> fullPath(String path) {
			return fullPath(split(path));
		}

		private List<String> fullPath(List<String> path) {
			List<String> full = new ArrayList<>(currentPath);
			full.addAll(path);
			return List.copyOf(full);
		}

		private static List<String> split(String path) {
			return Arrays.asList(path.split("\\."));
		}
	}

	public static class ConfigValue<T> implements Supplier<T> {
		final List<String> path;
		final T defaultValue;
		private final Predicate<Object> validator;
		String[] comment = new String[0];
		@Nullable
		String translationKey;
		boolean worldRestart;
		@Nullable
		ModConfigSpec spec;
		T current;

		ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
			this.path = path;
			this.defaultValue = defaultValue;
			this.validator = validator;
			this.current = defaultValue;
		}

		@Override
		public T get() {
			if (spec == null || !spec.isLoaded()) {
				throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
			}
			return current;
		}

		public void set(T value) {
			this.current = value;
		}

		public void save() {
			if (spec == null) {
				throw new IllegalStateException("Config value is not part of a built spec: " + String.join(".", path));
			}
			spec.save();
		}

		public T getDefault() {
			return defaultValue;
		}

		public List<String> getPath() {
			return path;
		}

		public List<String> getComment() {
			return List.of(comment);
		}

		public boolean test(Object candidate) {
			return convert(candidate) != null;
		}

		void reset() {
			current = defaultValue;
		}

		boolean accept(@Nullable Object raw) {
			T converted = raw == null ? null : convert(raw);
			if (converted == null) {
				return false;
			}
			current = converted;
			return true;
		}

		@SuppressWarnings("unchecked")
		@Nullable
		T convert(Object raw) {
			return raw != null && validator.test(raw) ? (T) raw : null;
		}

		Object toToml(T value) {
			return value;
		}

		Object defaultToml() {
			return toToml(defaultValue);
		}

		Object currentToml() {
			return toToml(current);
		}

		String fileComment() {
			return String.join("\n", comment);
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(List<String> path, boolean defaultValue) {
			super(path, defaultValue, Boolean.class::isInstance);
		}

	}

	public static class IntValue extends ConfigValue<Integer> {
		private final int min;
		private final int max;

		IntValue(List<String> path, int defaultValue, int min, int max) {
			super(path, defaultValue, raw -> true);
			this.min = min;
			this.max = max;
		}

		public int getAsInt() {
			return get();
		}

		@Override
		Integer convert(Object raw) {
			if (!(raw instanceof Integer || raw instanceof Long || raw instanceof Short || raw instanceof Byte)) {
				return null;
			}
			long value = ((Number) raw).longValue();
			return value >= min && value <= max ? (int) value : null;
		}

		@Override
		String fileComment() {
			String base = super.fileComment();
			return (base.isEmpty() ? "" : base + "\n") + "Range: " + min + " ~ " + max;
		}
	}

	public static class ListValue<T> extends ConfigValue<List<? extends T>> {
		private final Predicate<Object> elementValidator;
		@Nullable
		private final Supplier<T> newElementSupplier;
		private final boolean allowEmpty;

		ListValue(List<String> path, List<? extends T> defaultValue, @Nullable Supplier<T> newElementSupplier,
				Predicate<Object> elementValidator, boolean allowEmpty) {
			super(path, List.copyOf(defaultValue), raw -> true);
			this.elementValidator = elementValidator;
			this.newElementSupplier = newElementSupplier;
			this.allowEmpty = allowEmpty;
		}

		public boolean testElement(Object element) {
			return element != null && elementValidator.test(element);
		}

		@Override
		@SuppressWarnings("unchecked")
		List<? extends T> convert(Object raw) {
			if (!(raw instanceof List<?> list)) {
				return null;
			}
			if (list.isEmpty() && !allowEmpty) {
				return null;
			}
			for (Object element : list) {
				if (!testElement(element)) {
					return null;
				}
			}
			return (List<? extends T>) List.copyOf(list);
		}

		@Override
		public void set(List<? extends T> value) {
			super.set(List.copyOf(value));
		}

		@Override
		Object toToml(List<? extends T> value) {
			return new ArrayList<>(value);
		}
	}

	@Override
	public String toString() {
		return "ModConfigSpec" + (file == null ? "" : "[" + file + "]");
	}
}

// Stand-in for Minecraft 1.21.1's net.minecraft.core.Registry, written from Astral's callers for the test host.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A concrete class in this stub, where Minecraft's Registry is an interface; it is never frozen,
 * so registerValue works at any time, unlike the game's registries, which refuse new entries once
 * frozen.
 */
public class Registry<T> implements Iterable<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
	private final java.util.List<T> byId = new java.util.ArrayList<>();
	private final ResourceLocation defaultKey;

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this(key, null);
	}

	public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
		this.key = key;
		this.defaultKey = defaultKey;
	}

	public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
		registry.registerValue(id, value);
		return value;
	}

	public static <T> T register(Registry<? super T> registry, String id, T value) {
		return register(registry, ResourceLocation.parse(id), value);
	}

	public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> id, T value) {
		return register(registry, id.location(), value);
	}

	public synchronized void registerValue(ResourceLocation id, T value) {
		if (value == null) {
			throw new IllegalArgumentException("Null value for " + id + " in " + key.location());
		}
		if (byLocation.containsKey(id)) {
			throw new IllegalStateException("Duplicate id " + id + " in registry " + key.location());
		}
		if (byValue.containsKey(value)) {
			throw new IllegalStateException("Value registered twice in " + key.location() + ": " + id + " and " + byValue.get(value));
		}
		byLocation.put(id, value);
		byValue.put(value, id);
		byId.add(value);
	}

	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	public synchronized T get(ResourceLocation id) {
		T value = id == null ? null : byLocation.get(id);
		if (value == null && defaultKey != null) {
			return byLocation.get(defaultKey);
		}
		return value;
	}

	public T get(ResourceKey<T> id) {
		return get(id == null ? null : id.location());
	}

	public synchronized Optional<T> getOptional(ResourceLocation id) {
		return Optional.ofNullable(id == null ? null : byLocation.get(id));
	}

	public Optional<T> getOptional(ResourceKey<T> id) {
		return getOptional(id == null ? null : id.location());
	}

	public synchronized ResourceLocation getKey(T value) {
		ResourceLocation id = byValue.get(value);
		return id == null ? defaultKey : id;
	}

	public synchronized int getId(T value) {
		return byId.indexOf(value);
	}

	public synchronized T byId(int id) {
		// Out-of-range ids give null even when a default key is set, whereas Minecraft's defaulted
		// registries return the default, so ITEM.byId(-1) is null here but air in the game.
		return id >= 0 && id < byId.size() ? byId.get(id) : null;
	}

	public synchronized boolean containsKey(ResourceLocation id) {
		return byLocation.containsKey(id);
	}

	public boolean containsKey(ResourceKey<T> id) {
		return containsKey(id.location());
	}

	public synchronized Set<ResourceLocation> keySet() {
		return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byLocation.keySet()));
	}

	public synchronized Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
		Map<ResourceKey<T>, T> entries = new LinkedHashMap<>();
		byLocation.forEach((id, value) -> entries.put(ResourceKey.create(key, id), value));
		return Collections.unmodifiableSet(entries.entrySet());
	}

	public synchronized int size() {
		return byLocation.size();
	}

	public synchronized Stream<T> stream() {
		return java.util.List.copyOf(byId).stream();
	}

	@Override
	public synchronized Iterator<T> iterator() {
		return java.util.List.copyOf(byId).iterator();
	}

	@Override
	public String toString() {
		return "Registry[" + key.location() + "]";
	}
}

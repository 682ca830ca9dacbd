// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.DimensionDataStorage, written from Astral's callers for the test host.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Map<String, SavedData> cache = new LinkedHashMap<>();
	private final Path dataFolder;
	private final HolderLookup.Provider registries;

	public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
		this.dataFolder = dataFolder;
		this.registries = registries;
	}

	public Path getDataFile(String name) {
		return dataFolder.resolve(name + ".dat");
	}

	public synchronized <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
		T existing = get(factory, name);
		if (existing != null) return existing;
		T created = factory.constructor().get();
		set(name, created);
		return created;
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public synchronized <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
		SavedData cached = cache.get(name);
		if (cached != null) return (T) cached;
		Path file = getDataFile(name);
		// A missing file is not cached, so each call checks disk again; Minecraft also caches the
		// miss.
		if (!Files.exists(file)) return null;
		try {
			CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
			T loaded = factory.deserializer().apply(root.getCompound("data"), registries);
			cache.put(name, loaded);
			return loaded;
		} catch (IOException e) {
			// Throws on a read failure, whereas Minecraft logs the error and returns null.
			throw new UncheckedIOException("Could not load saved data " + file, e);
		}
	}

	public synchronized void set(String name, SavedData data) {
		cache.put(name, data);
	}

	public synchronized void save() {
		cache.forEach((name, data) -> {
			if (!data.isDirty()) return;
			CompoundTag root = new CompoundTag();
			root.put("data", data.save(new CompoundTag(), registries));
			try {
				Files.createDirectories(dataFolder);
				NbtIo.writeCompressed(root, getDataFile(name));
			} catch (IOException e) {
				throw new UncheckedIOException("Could not save saved data " + name, e);
			}
			data.setDirty(false);
		});
	}
}

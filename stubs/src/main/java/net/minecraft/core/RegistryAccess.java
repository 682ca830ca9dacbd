// Stand-in for Minecraft 1.21.1's net.minecraft.core.RegistryAccess, written from Astral's callers for the test host.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
	<T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<T>> registryKey);

	@Override
	default <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<T>> registryKey) {
		// Returns the Registry itself, where Minecraft's lookup yields a
		// HolderLookup.RegistryLookup.
		return registry(registryKey);
	}

	RegistryAccess EMPTY = new RegistryAccess() {
		@Override
		public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<T>> registryKey) {
			return Optional.empty();
		}
	};

	RegistryAccess BUILTIN = new RegistryAccess() {
		@Override
		public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<T>> registryKey) {
			return Optional.ofNullable(BuiltInRegistries.byKey(registryKey));
		}
	};
}

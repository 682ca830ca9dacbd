// Stand-in for Minecraft 1.21.1's net.minecraft.core.HolderLookup, written from Astral's callers for the test host.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
	interface Provider {
		<T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<T>> registryKey);

	}
}

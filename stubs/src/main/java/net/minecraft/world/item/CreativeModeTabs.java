// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.CreativeModeTabs, written from Astral's callers for the test host.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
	private CreativeModeTabs() {
	}

	public static final ResourceKey<CreativeModeTab> COMBAT = key("combat");

	private static ResourceKey<CreativeModeTab> key(String name) {
		return ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
	}
}

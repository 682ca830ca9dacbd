// Stand-in for Minecraft 1.21.1's net.minecraft.core.registries.BuiltInRegistries, written from Astral's callers for the test host.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
	private BuiltInRegistries() {
	}

	private static final Map<ResourceLocation, Registry<?>> BY_KEY = new LinkedHashMap<>();

	public static final Registry<Item> ITEM = create(Registries.ITEM, ResourceLocation.withDefaultNamespace("air"));
	/**
	 * No default key here, so unknown ids give null, unlike Minecraft, where BLOCK defaults to air
	 * and ENTITY_TYPE to pig.
	 */
	public static final Registry<Block> BLOCK = create(Registries.BLOCK, null);
	public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT, null);
	public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE, null);
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB, null);
	public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE, null);

	private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
		Registry<T> registry = new Registry<>(key, defaultKey);
		BY_KEY.put(key.location(), registry);
		return registry;
	}

	@SuppressWarnings("unchecked")
	public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
		bootstrap();
		return (Registry<T>) BY_KEY.get(key.location());
	}

	private static boolean bootstrapped;

	/**
	 * Only loads the listed classes, skipping absent ones; Minecraft's bootStrap also freezes
	 * every registry.
	 */
	public static synchronized void bootstrap() {
		if (bootstrapped) {
			return;
		}
		bootstrapped = true;
		for (String name : new String[] {
				"net.minecraft.core.component.DataComponents",
				"net.minecraft.world.item.Items",
				"net.minecraft.sounds.SoundEvents",
				"net.minecraft.world.item.CreativeModeTabs",
				"net.minecraft.world.level.block.Blocks",
				"net.minecraft.world.entity.EntityType"}) {
			try {
				Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
			} catch (ClassNotFoundException ignored) {
			}
		}
	}

}

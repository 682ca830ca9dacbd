// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.Item, written from Astral's callers for the test host.
package net.minecraft.world.item;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Item {
	public static final int DEFAULT_MAX_STACK_SIZE = 64;

	private final Map<DataComponentType<?>, Object> components;
	private String descriptionId;

	/**
	 * Only the maximum stack size is seeded as a default here; in the game every item also starts
	 * with common defaults such as rarity, lore and enchantments.
	 */
	public Item(Properties properties) {
		Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();
		map.put(DataComponents.MAX_STACK_SIZE, DEFAULT_MAX_STACK_SIZE);
		map.putAll(properties.components);
		this.components = Collections.unmodifiableMap(map);
	}

	public Map<DataComponentType<?>, Object> components() {
		return components;
	}

	public String getDescriptionId() {
		if (descriptionId == null) {
			ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
			// Unregistered items get an uncached fallback id here; the game's defaulted item
			// registry reports air's key for them instead.
			if (id == null || (this != Items.AIR && id.equals(ResourceLocation.withDefaultNamespace("air")))) {
				return Util.makeDescriptionId("item", null);
			}
			descriptionId = Util.makeDescriptionId("item", id);
		}
		return descriptionId;
	}

	public String getDescriptionId(ItemStack stack) {
		return getDescriptionId();
	}

	public Component getDescription() {
		return Component.translatable(getDescriptionId());
	}

	public Component getName(ItemStack stack) {
		return Component.translatable(getDescriptionId(stack));
	}

	public ItemStack getDefaultInstance() {
		return new ItemStack(this);
	}

	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
	}

	@Override
	public String toString() {
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
		return id == null ? "unregistered_item" : id.getPath();
	}

	public static class Properties {
		private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

		public Properties stacksTo(int maxStackSize) {
			if (maxStackSize < 1 || maxStackSize > 99) {
				throw new IllegalArgumentException("Max stack size must be 1-99, got " + maxStackSize);
			}
			return component(DataComponents.MAX_STACK_SIZE, maxStackSize);
		}

		public <T> Properties component(DataComponentType<T> type, T value) {
			components.put(type, value);
			return this;
		}
	}

	public interface TooltipContext {
		TooltipContext EMPTY = of(RegistryAccess.EMPTY);

		HolderLookup.Provider registries();

		static TooltipContext of(HolderLookup.Provider registries) {
			return () -> registries;
		}
	}
}

// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.CreativeModeTab, written from Astral's callers for the test host.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;

public class CreativeModeTab {
	private final Component displayName;
	private final Supplier<ItemStack> iconGenerator;
	private final DisplayItemsGenerator displayItemsGenerator;
	private final List<ResourceKey<CreativeModeTab>> tabsBefore;
	private final List<ResourceKey<CreativeModeTab>> tabsAfter;

	CreativeModeTab(Builder builder) {
		this.displayName = builder.displayName;
		this.iconGenerator = builder.iconGenerator;
		this.displayItemsGenerator = builder.displayItemsGenerator;
		this.tabsBefore = List.copyOf(builder.tabsBefore);
		this.tabsAfter = List.copyOf(builder.tabsAfter);
	}

	public static Builder builder() {
		return new Builder();
	}

	public Component getDisplayName() {
		return displayName;
	}

	public List<ItemStack> getDisplayItems() {
		return getDisplayItems(new ItemDisplayParameters(false, RegistryAccess.BUILTIN));
	}

	public List<ItemStack> getDisplayItems(ItemDisplayParameters parameters) {
		List<ItemStack> items = new ArrayList<>();
		// Minecraft caches contents when the tab is built and splits them by visibility into tab
		// and search lists; this stub rebuilds one list per call and ignores visibility, so
		// SEARCH_TAB_ONLY stacks land here and count as duplicates.
		displayItemsGenerator.accept(parameters, (stack, visibility) -> {
			if (stack.getCount() != 1) {
				throw new IllegalArgumentException("Stack size must be exactly 1 in tab " + displayName.getString());
			}
			for (ItemStack existing : items) {
				if (ItemStack.isSameItemSameComponents(existing, stack)) {
					throw new IllegalStateException("Accidentally adding the same item stack twice " + stack
							+ " to tab " + displayName.getString());
				}
			}
			items.add(stack);
		});
		return List.copyOf(items);
	}

	public record ItemDisplayParameters(boolean hasPermissions, HolderLookup.Provider holders) {
	}

	@FunctionalInterface
	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	public enum TabVisibility {
		PARENT_AND_SEARCH_TABS,
		PARENT_TAB_ONLY,
		SEARCH_TAB_ONLY
	}

	@FunctionalInterface
	public interface Output {
		void accept(ItemStack stack, TabVisibility visibility);

		default void accept(ItemStack stack) {
			accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
		}

		default void accept(Item item) {
			accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
		}

		default void accept(Item item, TabVisibility visibility) {
			accept(new ItemStack(item), visibility);
		}

	}

	public static class Builder {
		private Component displayName = Component.empty();
		private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
		private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };
		private final List<ResourceKey<CreativeModeTab>> tabsBefore = new ArrayList<>();
		private final List<ResourceKey<CreativeModeTab>> tabsAfter = new ArrayList<>();

		public Builder title(Component title) {
			this.displayName = title;
			return this;
		}

		public Builder icon(Supplier<ItemStack> icon) {
			this.iconGenerator = icon;
			return this;
		}

		public Builder displayItems(DisplayItemsGenerator generator) {
			this.displayItemsGenerator = generator;
			return this;
		}

		@SafeVarargs
		public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) {
			tabsBefore.addAll(List.of(tabs));
			return this;
		}

		public CreativeModeTab build() {
			return new CreativeModeTab(this);
		}
	}
}

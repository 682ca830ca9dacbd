// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.MenuType, written from Astral's callers for the test host.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

public final class MenuType<T extends AbstractContainerMenu> {
	public static final MenuType<ChestMenu> GENERIC_9x1 = new MenuType<>("generic_9x1");
	public static final MenuType<ChestMenu> GENERIC_9x2 = new MenuType<>("generic_9x2");
	public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>("generic_9x3");
	public static final MenuType<ChestMenu> GENERIC_9x4 = new MenuType<>("generic_9x4");
	public static final MenuType<ChestMenu> GENERIC_9x5 = new MenuType<>("generic_9x5");
	public static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>("generic_9x6");

	private final ResourceLocation id;

	/**
	 * Minecraft's stores a menu factory and its id comes from the registry; here only the id.
	 */
	public MenuType(String path) {
		this.id = ResourceLocation.withDefaultNamespace(path);
	}

	public MenuType(ResourceLocation id) {
		this.id = id;
	}

	public ResourceLocation id() {
		return id;
	}

	@Override
	public String toString() {
		return id.toString();
	}
}

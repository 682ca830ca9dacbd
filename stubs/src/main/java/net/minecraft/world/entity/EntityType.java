// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.EntityType, written from Astral's callers for the test host.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = register("player");
	public static final EntityType<ItemEntity> ITEM = register("item");
	public static final EntityType<Entity> ZOMBIE = register("zombie");

	static {
		net.minecraft.locale.Language.defineDefault("entity.minecraft.zombie", "Zombie");
	}

	private final String path;

	private EntityType(String path) {
		this.path = path;
	}

	private static <T extends Entity> EntityType<T> register(String path) {
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(path), new EntityType<T>(path));
	}

	public String getDescriptionId() {
		return "entity.minecraft." + path;
	}

	public Component getDescription() {
		return Component.translatable(getDescriptionId());
	}

	@Override
	public String toString() {
		return "EntityType{" + path + "}";
	}
}

// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.Items, written from Astral's callers for the test host.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;

public final class Items {
	private Items() {
	}

	/**
	 * Armor points sit in this side map; the game takes them from the armor material.
	 */
	private static final java.util.Map<Item, Integer> ARMOR = new java.util.HashMap<>();

	public static final Item AIR = register("air", "Air", new Item.Properties());
	public static final Item STONE = register("stone", "Stone", new Item.Properties());
	public static final Item COBBLESTONE = register("cobblestone", "Cobblestone", new Item.Properties());
	public static final Item DIRT = register("dirt", "Dirt", new Item.Properties());
	public static final Item GRASS_BLOCK = register("grass_block", "Grass Block", new Item.Properties());
	public static final Item BEDROCK = register("bedrock", "Bedrock", new Item.Properties());
	public static final Item SAND = register("sand", "Sand", new Item.Properties());
	public static final Item GRAVEL = register("gravel", "Gravel", new Item.Properties());
	public static final Item OAK_PLANKS = register("oak_planks", "Oak Planks", new Item.Properties());
	public static final Item GLASS = register("glass", "Glass", new Item.Properties());
	public static final Item CHEST = register("chest", "Chest", new Item.Properties());
	public static final Item TRAPPED_CHEST = register("trapped_chest", "Trapped Chest", new Item.Properties());
	public static final Item COAL_ORE = register("coal_ore", "Coal Ore", new Item.Properties());
	public static final Item IRON_ORE = register("iron_ore", "Iron Ore", new Item.Properties());
	public static final Item DIAMOND_ORE = register("diamond_ore", "Diamond Ore", new Item.Properties());
	public static final Item COAL = register("coal", "Coal", new Item.Properties());
	public static final Item FLINT = register("flint", "Flint", new Item.Properties());
	public static final Item IRON_INGOT = register("iron_ingot", "Iron Ingot", new Item.Properties());
	public static final Item GOLD_INGOT = register("gold_ingot", "Gold Ingot", new Item.Properties());
	public static final Item DIAMOND = register("diamond", "Diamond", new Item.Properties());
	public static final Item EMERALD = register("emerald", "Emerald", new Item.Properties());
	public static final Item COMPASS = register("compass", "Compass", new Item.Properties());
	public static final Item MAP = register("map", "Empty Map", new Item.Properties());
	public static final Item ZOMBIE_SPAWN_EGG = register("zombie_spawn_egg", "Zombie Spawn Egg", new Item.Properties());
	public static final Item IRON_HELMET = armor("iron_helmet", "Iron Helmet", 2);
	public static final Item IRON_CHESTPLATE = armor("iron_chestplate", "Iron Chestplate", 6);
	public static final Item IRON_LEGGINGS = armor("iron_leggings", "Iron Leggings", 5);
	public static final Item IRON_BOOTS = armor("iron_boots", "Iron Boots", 2);

	private static Item armor(String path, String englishName, int points) {
		Item item = register(path, englishName, new Item.Properties().stacksTo(1));
		ARMOR.put(item, points);
		return item;
	}

	public static int armorPoints(Item item) {
		return ARMOR.getOrDefault(item, 0);
	}

	/**
	 * Every entry is a plain Item and its English name goes into Language here; in the game block
	 * entries, armor, the compass and the spawn egg use their own item classes, and names come
	 * from language files.
	 */
	private static Item register(String path, String englishName, Item.Properties properties) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
		Language.defineDefault("item.minecraft." + path, englishName);
		return Registry.register(BuiltInRegistries.ITEM, id, new Item(properties));
	}
}

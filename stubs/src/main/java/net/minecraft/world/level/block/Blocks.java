// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.Blocks, written from Astral's callers for the test host.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
	private Blocks() {}

	public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().air().noCollission()));
	public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()
		.mapColor(MapColor.STONE).sound(SoundType.STONE).strength(1.5F, 6.0F)));
	public static final Block COBBLESTONE = register("cobblestone", new Block(BlockBehaviour.Properties.of()
		.mapColor(MapColor.STONE).sound(SoundType.STONE).strength(2.0F, 6.0F)));
	public static final Block GRASS_BLOCK = register("grass_block", new Block(BlockBehaviour.Properties.of()
		.mapColor(MapColor.GRASS).sound(SoundType.GRASS).strength(0.6F)));
	public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of()
		.mapColor(MapColor.DIRT).sound(SoundType.GRAVEL).strength(0.5F)));
	public static final Block BEDROCK = register("bedrock", new Block(BlockBehaviour.Properties.of()
		.mapColor(MapColor.STONE).sound(SoundType.STONE).strength(-1.0F, 3600000.0F)));
	/**
	 * Sand is a plain block in this stub, whereas Minecraft makes sand and gravel falling blocks.
	 */
	public static final Block SAND = register("sand", new Block(BlockBehaviour.Properties.of()
		.mapColor(MapColor.SAND).sound(SoundType.SAND).strength(0.5F)));
	public static final Block OAK_PLANKS = register("oak_planks", new Block(BlockBehaviour.Properties.of()
		.mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(2.0F, 3.0F)));
	public static final Block GLASS = register("glass", new Block(BlockBehaviour.Properties.of()
		.sound(SoundType.GLASS).strength(0.3F)));
	public static final Block GOLD_BLOCK = register("gold_block", new Block(BlockBehaviour.Properties.of()
		.mapColor(MapColor.GOLD).sound(SoundType.METAL).strength(3.0F, 6.0F)));
	public static final Block IRON_BLOCK = register("iron_block", new Block(BlockBehaviour.Properties.of()
		.mapColor(MapColor.METAL).sound(SoundType.METAL).strength(5.0F, 6.0F)));
	/**
	 * Netherrack uses the stone sound here, while Minecraft gives it its own netherrack sound
	 * type.
	 */
	public static final Block NETHERRACK = register("netherrack", new Block(BlockBehaviour.Properties.of()
		.mapColor(MapColor.NETHER).sound(SoundType.STONE).strength(0.4F)));
	public static final Block GRAVEL = register("gravel", new Block(BlockBehaviour.Properties.of()
		.mapColor(MapColor.STONE).sound(SoundType.GRAVEL).strength(0.6F)));
	/**
	 * The ores are plain blocks here, with none of Minecraft's experience drops.
	 */
	public static final Block COAL_ORE = register("coal_ore", new Block(BlockBehaviour.Properties.of()
		.mapColor(MapColor.STONE).sound(SoundType.STONE).strength(3.0F, 3.0F)));
	public static final Block IRON_ORE = register("iron_ore", new Block(BlockBehaviour.Properties.of()
		.mapColor(MapColor.STONE).sound(SoundType.STONE).strength(3.0F, 3.0F)));
	public static final Block DIAMOND_ORE = register("diamond_ore", new Block(BlockBehaviour.Properties.of()
		.mapColor(MapColor.STONE).sound(SoundType.STONE).strength(3.0F, 3.0F)));
	public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of()
		.mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(2.5F)));
	/**
	 * A plain ChestBlock here; Minecraft uses a separate trapped chest class that also emits
	 * redstone power.
	 */
	public static final Block TRAPPED_CHEST = register("trapped_chest", new ChestBlock(BlockBehaviour.Properties.of()
		.mapColor(MapColor.WOOD).sound(SoundType.WOOD).strength(2.5F)));

	private static <B extends Block> B register(String id, B block) {
		return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
	}
}

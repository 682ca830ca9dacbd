// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.dimension.DimensionType, written from Astral's callers for the test host.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight, boolean hasCeiling, int minY, int height) {
	/**
	 * Minecraft's overworld instead has minY -64 and height 384.
	 */
	public static final DimensionType OVERWORLD_LIKE = new DimensionType(true, false, 0, 320);
	public static final DimensionType NETHER_LIKE = new DimensionType(false, true, 0, 256);
	public static final DimensionType END_LIKE = new DimensionType(false, false, 0, 256);
}

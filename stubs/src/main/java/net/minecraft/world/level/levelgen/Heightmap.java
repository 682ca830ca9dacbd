// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.Heightmap, written from Astral's callers for the test host.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
	private Heightmap() {}

	public enum Types {
		WORLD_SURFACE_WG(state -> !state.isAir()),
		WORLD_SURFACE(state -> !state.isAir()),
		OCEAN_FLOOR_WG(BlockState::blocksMotion),
		OCEAN_FLOOR(BlockState::blocksMotion),
		/**
		 * Fluids and leaves are not considered here, unlike Minecraft's motion-blocking types.
		 */
		MOTION_BLOCKING(BlockState::blocksMotion),
		MOTION_BLOCKING_NO_LEAVES(BlockState::blocksMotion);

		private final Predicate<BlockState> isOpaque;

		Types(Predicate<BlockState> isOpaque) {
			this.isOpaque = isOpaque;
		}

		public Predicate<BlockState> isOpaque() {
			return isOpaque;
		}

	}
}

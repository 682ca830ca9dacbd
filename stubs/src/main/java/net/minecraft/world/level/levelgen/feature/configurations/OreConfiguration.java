// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration, written from Astral's callers for the test host.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class OreConfiguration {
	public final List<TargetBlockState> targetStates;
	public final int size;
	public final float discardChanceOnAirExposure;

	public OreConfiguration(List<TargetBlockState> targetStates, int size, float discardChanceOnAirExposure) {
		// Throws on an out-of-range size or chance, whereas Minecraft enforces these ranges only
		// in its codec.
		if (size < 0 || size > 64) {
			throw new IllegalArgumentException("Ore vein size must be 0-64, got " + size);
		}
		if (discardChanceOnAirExposure < 0F || discardChanceOnAirExposure > 1F) {
			throw new IllegalArgumentException("Discard chance must be 0-1, got " + discardChanceOnAirExposure);
		}
		this.targetStates = List.copyOf(targetStates);
		this.size = size;
		this.discardChanceOnAirExposure = discardChanceOnAirExposure;
	}

	public OreConfiguration(List<TargetBlockState> targetStates, int size) {
		this(targetStates, size, 0F);
	}

	public static TargetBlockState target(Predicate<BlockState> target, BlockState state) {
		return new TargetBlockState(target, state);
	}

	public static class TargetBlockState {
		public final Predicate<BlockState> target;
		public final BlockState state;

		TargetBlockState(Predicate<BlockState> target, BlockState state) {
			this.target = target;
			this.state = state;
		}
	}
}

// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.BlockBehaviour, written from Astral's callers for the test host.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	public Properties properties() {
		return properties;
	}

	public static class Properties {
		/**
		 * One color for all states; Minecraft's Properties stores a function from block state to
		 * map color.
		 */
		MapColor mapColor = MapColor.NONE;
		SoundType soundType = SoundType.STONE;
		boolean hasCollision = true;
		boolean isAir;
		float destroyTime;
		float explosionResistance;

		public static Properties of() {
			return new Properties();
		}

		public Properties mapColor(MapColor color) {
			this.mapColor = color;
			return this;
		}

		public Properties sound(SoundType type) {
			this.soundType = type;
			return this;
		}

		public Properties noCollission() {
			this.hasCollision = false;
			return this;
		}

		public Properties air() {
			this.isAir = true;
			return this;
		}

		public Properties strength(float destroyTime, float explosionResistance) {
			this.destroyTime = destroyTime;
			this.explosionResistance = explosionResistance;
			return this;
		}

		public Properties strength(float strength) {
			return strength(strength, strength);
		}

		public MapColor getMapColor() {
			return mapColor;
		}

		public SoundType getSoundType() {
			return soundType;
		}

		public boolean hasCollision() {
			return hasCollision;
		}

		public boolean isAir() {
			return isAir;
		}
	}
}

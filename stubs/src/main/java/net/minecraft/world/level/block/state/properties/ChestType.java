// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.properties.ChestType, written from Astral's callers for the test host.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
	SINGLE,
	LEFT,
	RIGHT;

	public ChestType getOpposite() {
		return this == SINGLE ? SINGLE : this == LEFT ? RIGHT : LEFT;
	}

	public String getSerializedName() {
		return name().toLowerCase(java.util.Locale.ROOT);
	}
}

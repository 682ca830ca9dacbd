// Stand-in for Minecraft 1.21.1's net.minecraft.commands.arguments.coordinates.Coordinates, written from Astral's callers for the test host.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public interface Coordinates {
	Vec3 getPosition(CommandSourceStack source);

	default BlockPos getBlockPos(CommandSourceStack source) {
		Vec3 position = getPosition(source);
		return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
	}

	boolean isXRelative();

	boolean isYRelative();

	boolean isZRelative();
}

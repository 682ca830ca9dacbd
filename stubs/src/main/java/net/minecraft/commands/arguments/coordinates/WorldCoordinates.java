// Stand-in for Minecraft 1.21.1's net.minecraft.commands.arguments.coordinates.WorldCoordinates, written from Astral's callers for the test host.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public record WorldCoordinates(WorldCoordinate x, WorldCoordinate y, WorldCoordinate z) implements Coordinates {
	public static final SimpleCommandExceptionType ERROR_NOT_COMPLETE =
			new SimpleCommandExceptionType(new LiteralMessage("Incomplete (expected 3 coordinates)"));

	public static WorldCoordinates parseInt(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		WorldCoordinate x = WorldCoordinate.parseInt(reader);
		if (!reader.canRead() || reader.peek() != ' ') {
			reader.setCursor(start);
			throw ERROR_NOT_COMPLETE.createWithContext(reader);
		}
		reader.skip();
		WorldCoordinate y = WorldCoordinate.parseInt(reader);
		if (!reader.canRead() || reader.peek() != ' ') {
			reader.setCursor(start);
			throw ERROR_NOT_COMPLETE.createWithContext(reader);
		}
		reader.skip();
		WorldCoordinate z = WorldCoordinate.parseInt(reader);
		return new WorldCoordinates(x, y, z);
	}

	@Override
	public Vec3 getPosition(CommandSourceStack source) {
		Vec3 base = source.getPosition();
		return new Vec3(x.get(base.x), y.get(base.y), z.get(base.z));
	}

	@Override
	public boolean isXRelative() {
		return x.isRelative();
	}

	@Override
	public boolean isYRelative() {
		return y.isRelative();
	}

	@Override
	public boolean isZRelative() {
		return z.isRelative();
	}
}

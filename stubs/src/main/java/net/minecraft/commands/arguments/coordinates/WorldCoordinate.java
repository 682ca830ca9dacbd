// Stand-in for Minecraft 1.21.1's net.minecraft.commands.arguments.coordinates.WorldCoordinate, written from Astral's callers for the test host.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public record WorldCoordinate(boolean relative, double value) {
	public static final SimpleCommandExceptionType ERROR_EXPECTED_INT =
			new SimpleCommandExceptionType(new LiteralMessage("Expected integer"));
	public static final SimpleCommandExceptionType ERROR_LOCAL_COORDINATES = new SimpleCommandExceptionType(
			new LiteralMessage("Local coordinates (^) are not supported by the stand-in host"));

	public double get(double base) {
		return relative ? base + value : value;
	}

	public boolean isRelative() {
		return relative;
	}

	public static WorldCoordinate parseInt(StringReader reader) throws CommandSyntaxException {
		// Local coordinates fail here with their own message. The game's BlockPosArgument sends
		// input starting with ^ to a separate local-coordinate parser before this method is
		// reached.
		if (reader.canRead() && reader.peek() == '^') {
			throw ERROR_LOCAL_COORDINATES.createWithContext(reader);
		}
		if (!reader.canRead()) {
			throw ERROR_EXPECTED_INT.createWithContext(reader);
		}
		if (reader.peek() == '~') {
			reader.skip();
			double offset = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
			return new WorldCoordinate(true, offset);
		}
		return new WorldCoordinate(false, reader.readInt());
	}
}

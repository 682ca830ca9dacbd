// Stand-in for Minecraft 1.21.1's net.minecraft.core.Direction, written from Astral's callers for the test host.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
	DOWN("down", 0, -1, 0, Axis.Y, AxisDirection.NEGATIVE, -1),
	UP("up", 0, 1, 0, Axis.Y, AxisDirection.POSITIVE, -1),
	NORTH("north", 0, 0, -1, Axis.Z, AxisDirection.NEGATIVE, 2),
	SOUTH("south", 0, 0, 1, Axis.Z, AxisDirection.POSITIVE, 0),
	WEST("west", -1, 0, 0, Axis.X, AxisDirection.NEGATIVE, 1),
	EAST("east", 1, 0, 0, Axis.X, AxisDirection.POSITIVE, 3);

	private final String name;
	private final Vec3i normal;
	private final Axis axis;
	/**
	 * Stored but never returned, since this stub has no getAxisDirection, which Minecraft's
	 * Direction provides.
	 */
	private final AxisDirection axisDirection;
	private final int data2d;

	Direction(String name, int x, int y, int z, Axis axis, AxisDirection axisDirection, int data2d) {
		this.name = name;
		this.normal = new Vec3i(x, y, z);
		this.axis = axis;
		this.axisDirection = axisDirection;
		this.data2d = data2d;
	}

	public String getName() {
		return name;
	}

	@Override
	public String getSerializedName() {
		return name;
	}

	public int getStepX() {
		return normal.getX();
	}

	public int getStepY() {
		return normal.getY();
	}

	public int getStepZ() {
		return normal.getZ();
	}

	public Axis getAxis() {
		return axis;
	}

	public float toYRot() {
		return (data2d & 3) * 90F;
	}

	public Direction getOpposite() {
		return switch (this) {
			case DOWN -> UP;
			case UP -> DOWN;
			case NORTH -> SOUTH;
			case SOUTH -> NORTH;
			case WEST -> EAST;
			case EAST -> WEST;
		};
	}

	public Direction getClockWise() {
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public Direction getCounterClockWise() {
		return switch (this) {
			case NORTH -> WEST;
			case WEST -> SOUTH;
			case SOUTH -> EAST;
			case EAST -> NORTH;
			default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
		};
	}

	public static Direction byName(String name) {
		if (name == null) {
			return null;
		}
		for (Direction d : values()) {
			if (d.name.equals(name.toLowerCase(Locale.ROOT))) {
				return d;
			}
		}
		return null;
	}

	public static Stream<Direction> stream() {
		return Stream.of(values());
	}

	@Override
	public String toString() {
		return name;
	}

	public enum Axis implements StringRepresentable, Predicate<Direction> {
		X("x"), Y("y"), Z("z");

		private final String name;

		Axis(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		@Override
		public String getSerializedName() {
			return name;
		}

		public boolean isHorizontal() {
			return this != Y;
		}

		@Override
		public boolean test(Direction direction) {
			return direction != null && direction.getAxis() == this;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public enum AxisDirection {
		POSITIVE(1), NEGATIVE(-1);

		/**
		 * Each constant keeps its step of 1 or -1, but this stub has no getStep accessor, unlike
		 * Minecraft's AxisDirection, so nothing outside the enum can read it.
		 */
		private final int step;

		AxisDirection(int step) {
			this.step = step;
		}

	}

	public enum Plane implements Iterable<Direction>, Predicate<Direction> {
		HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST)),
		VERTICAL(List.of(UP, DOWN));

		private final List<Direction> faces;

		Plane(List<Direction> faces) {
			this.faces = faces;
		}

		@Override
		public Iterator<Direction> iterator() {
			return faces.iterator();
		}

		public Stream<Direction> stream() {
			return faces.stream();
		}

		public int length() {
			return faces.size();
		}

		@Override
		public boolean test(Direction direction) {
			return faces.contains(direction);
		}
	}
}

// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.ChunkPos, written from Astral's callers for the test host.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
	public static final ChunkPos ZERO = new ChunkPos(0, 0);
	public static final long INVALID_CHUNK_POS = asLong(1875066, 1875066);

	public final int x;
	public final int z;

	public ChunkPos(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public ChunkPos(BlockPos pos) {
		this(pos.getX() >> 4, pos.getZ() >> 4);
	}

	public ChunkPos(long packed) {
		this(getX(packed), getZ(packed));
	}

	public static long asLong(int x, int z) {
		return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32;
	}

	public static long asLong(BlockPos pos) {
		return asLong(pos.getX() >> 4, pos.getZ() >> 4);
	}

	public static int getX(long packed) {
		return (int) (packed & 0xFFFFFFFFL);
	}

	public static int getZ(long packed) {
		return (int) (packed >>> 32 & 0xFFFFFFFFL);
	}

	public long toLong() {
		return asLong(x, z);
	}

	public int getMinBlockX() {
		return x << 4;
	}

	public int getMinBlockZ() {
		return z << 4;
	}

	public int getMaxBlockX() {
		return (x << 4) + 15;
	}

	public int getMaxBlockZ() {
		return (z << 4) + 15;
	}

	public int getMiddleBlockX() {
		return (x << 4) + 7;
	}

	public int getMiddleBlockZ() {
		return (z << 4) + 7;
	}

	public int getBlockX(int offset) {
		return (x << 4) + offset;
	}

	public int getBlockZ(int offset) {
		return (z << 4) + offset;
	}

	public BlockPos getWorldPosition() {
		return new BlockPos(getMinBlockX(), 0, getMinBlockZ());
	}

	public BlockPos getMiddleBlockPosition(int y) {
		return new BlockPos(getMiddleBlockX(), y, getMiddleBlockZ());
	}

	public BlockPos getBlockAt(int dx, int y, int dz) {
		return new BlockPos(getBlockX(dx), y, getBlockZ(dz));
	}

	public int getChessboardDistance(ChunkPos other) {
		return Math.max(Math.abs(x - other.x), Math.abs(z - other.z));
	}

	public int distanceSquared(ChunkPos other) {
		int dx = x - other.x;
		int dz = z - other.z;
		return dx * dx + dz * dz;
	}

	public int getRegionX() {
		return x >> 5;
	}

	public int getRegionZ() {
		return z >> 5;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof ChunkPos c && x == c.x && z == c.z;
	}

	@Override
	public int hashCode() {
		return 31 * x + z;
	}

	@Override
	public String toString() {
		return "[" + x + ", " + z + "]";
	}
}

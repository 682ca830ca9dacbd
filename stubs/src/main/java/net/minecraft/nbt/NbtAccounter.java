// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.NbtAccounter, written from Astral's callers for the test host.
package net.minecraft.nbt;

public final class NbtAccounter {
	private final long quota;
	private final int maxDepth;
	private long usage;
	private int depth;

	public NbtAccounter(long quota, int maxDepth) {
		this.quota = quota;
		this.maxDepth = maxDepth;
	}

	public static NbtAccounter unlimitedHeap() {
		return new NbtAccounter(Long.MAX_VALUE, 512);
	}

	public static NbtAccounter create(long quota) {
		return new NbtAccounter(quota, 512);
	}

	public void accountBytes(long bytes) {
		usage += bytes;
		if (usage > quota) {
			// Throws IllegalStateException, while Minecraft throws its own NbtAccounterException.
			throw new IllegalStateException("Tried to read NBT tag that was too big; tried to allocate: " + usage + " bytes where max allowed: " + quota);
		}
	}

	public void pushDepth() {
		if (++depth > maxDepth) {
			throw new IllegalStateException("Tried to read NBT tag with too high complexity, depth > " + maxDepth);
		}
	}

	public void popDepth() {
		depth--;
	}

}

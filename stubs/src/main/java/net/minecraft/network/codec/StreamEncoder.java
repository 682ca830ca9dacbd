// Stand-in for Minecraft 1.21.1's net.minecraft.network.codec.StreamEncoder, written from Astral's callers for the test host.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
	void encode(O buffer, T value);
}

// Stand-in for Minecraft 1.21.1's net.minecraft.core.Holder, written from Astral's callers for the test host.
package net.minecraft.core;

public interface Holder<T> {
	T value();

	record Direct<T>(T value) implements Holder<T> {
	}
}

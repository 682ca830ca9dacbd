// Stand-in for Minecraft 1.21.1's net.minecraft.util.StringRepresentable, written from Astral's callers for the test host.
package net.minecraft.util;

public interface StringRepresentable {
	String getSerializedName();
}

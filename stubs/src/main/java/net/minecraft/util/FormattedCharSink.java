// Stand-in for Minecraft 1.21.1's net.minecraft.util.FormattedCharSink, written from Astral's callers for the test host.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
	boolean accept(int index, Style style, int codePoint);
}

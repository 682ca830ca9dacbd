// Stand-in for Minecraft 1.21.1's net.minecraft.client.KeyMapping, written from Astral's callers for the test host.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/**
 * Compares raw category then name strings; Minecraft orders categories by a set sort order and
 * names by their translations.
 */
public class KeyMapping implements Comparable<KeyMapping> {
	private final String name;
	private final InputConstants.Type type;
	private final int defaultKey;
	private final String category;
	private int key;
	private int clickCount;
	private boolean isDown;

	public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
		this.name = name;
		this.type = type;
		this.defaultKey = keyCode;
		this.key = keyCode;
		this.category = category;
	}

	public boolean consumeClick() {
		if (clickCount == 0) {
			return false;
		}
		clickCount--;
		return true;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public int hostKeyCode() {
		return key;
	}

	public void hostClick() {
		clickCount++;
	}

	public void hostReleaseAll() {
		clickCount = 0;
		isDown = false;
	}

	@Override
	public int compareTo(KeyMapping other) {
		int byCategory = category.compareTo(other.category);
		return byCategory != 0 ? byCategory : name.compareTo(other.name);
	}

	@Override
	public String toString() {
		return name;
	}
}

// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.components.PlayerFaceRenderer, written from Astral's callers for the test host.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.PlayerSkin;

public final class PlayerFaceRenderer {
	private PlayerFaceRenderer() {}

	public static void draw(GuiGraphics graphics, PlayerSkin skin, int x, int y, int size) {
		// Fills a square and blits the whole texture, unlike Minecraft, which draws the face and
		// hat regions.
		graphics.fill(x, y, x + size, y + size, 0xFFB4845F);
		graphics.blitSprite(skin.texture(), x, y, size, size);
	}
}

// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.screens.inventory.InventoryScreen, written from Astral's callers for the test host.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
	private InventoryScreen() {}

	/**
	 * Draws a flat coloured figure whose head shifts toward the mouse; Minecraft's renders the
	 * entity's actual model turned to follow the mouse.
	 */
	public static void renderEntityInInventoryFollowsMouse(GuiGraphics graphics, int x1, int y1, int x2, int y2,
			int scale, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
		int centerX = (x1 + x2) / 2;
		int feetY = (y1 + y2) / 2 + (int) (scale * (1.0F - yOffset));
		int unit = Math.max(1, scale / 8);
		float lean = Math.clamp((mouseX - centerX) / 40.0F, -1.0F, 1.0F);
		int headShift = Math.round(lean * unit);
		graphics.enableScissor(x1, y1, x2, y2);
		int legTop = feetY - 6 * unit;
		int bodyTop = legTop - 6 * unit;
		int headTop = bodyTop - 4 * unit;
		graphics.fill(centerX - 2 * unit, legTop, centerX, feetY, 0xFF3B3BA0);
		graphics.fill(centerX, legTop, centerX + 2 * unit, feetY, 0xFF34348C);
		graphics.fill(centerX - 2 * unit, bodyTop, centerX + 2 * unit, legTop, 0xFF00A8A8);
		graphics.fill(centerX - 4 * unit, bodyTop, centerX - 2 * unit, legTop, 0xFFB4845F);
		graphics.fill(centerX + 2 * unit, bodyTop, centerX + 4 * unit, legTop, 0xFFB4845F);
		graphics.fill(centerX - 2 * unit + headShift, headTop, centerX + 2 * unit + headShift, bodyTop, 0xFFB4845F);
		graphics.hostPlaceholder(x1, y1, x2 - x1, y2 - y1, "entity " + entity.getName().getString());
		graphics.disableScissor();
	}
}

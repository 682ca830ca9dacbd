// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.components.Renderable, written from Astral's callers for the test host.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public interface Renderable {
	void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}

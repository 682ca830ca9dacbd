// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.screens.Screen, written from Astral's callers for the test host.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public abstract class Screen {
	private static final int KEY_ESCAPE = 256;
	private static final int KEY_TAB = 258;

	protected final Component title;
	public int width;
	public int height;
	protected Minecraft minecraft;
	protected Font font;
	public final List<Renderable> renderables = new ArrayList<>();
	private final List<GuiEventListener> children = new ArrayList<>();
	private GuiEventListener focused;
	private boolean dragging;
	private List<FormattedCharSequence> deferredTooltip;

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return title;
	}

	/**
	 * Rebuilds all widgets on every call; Minecraft's Screen runs init() only the first time and
	 * repositions elements on later calls.
	 */
	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		rebuildWidgets();
	}

	protected void init() {
	}

	public void added() {
	}

	public void removed() {
	}

	public void resize(Minecraft minecraft, int width, int height) {
		this.width = width;
		this.height = height;
		repositionElements();
	}

	protected void repositionElements() {
		rebuildWidgets();
	}

	protected void rebuildWidgets() {
		clearWidgets();
		clearFocus();
		init();
		setInitialFocus();
	}

	protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
		renderables.add(widget);
		children.add(widget);
		return widget;
	}

	protected void clearWidgets() {
		renderables.clear();
		children.clear();
	}

	public List<? extends GuiEventListener> children() {
		return children;
	}

	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		renderBackground(graphics, mouseX, mouseY, partialTick);
		for (Renderable renderable : new ArrayList<>(renderables)) {
			renderable.render(graphics, mouseX, mouseY, partialTick);
		}
	}

	/**
	 * Plain colour fills here; Minecraft's Screen draws a blurred menu background, and the title
	 * panorama when there is no level.
	 */
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		if (minecraft != null && minecraft.level != null) {
			graphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
		} else {
			graphics.fill(0, 0, width, height, 0xFF1E1E1E);
		}
	}

	public void renderWithTooltip(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		deferredTooltip = null;
		render(graphics, mouseX, mouseY, partialTick);
		if (deferredTooltip != null) {
			graphics.renderTooltip(font, deferredTooltip, mouseX, mouseY);
			deferredTooltip = null;
		}
	}

	public void setTooltipForNextRenderPass(List<FormattedCharSequence> tooltip) {
		deferredTooltip = tooltip;
	}

	public void tick() {
	}

	public void onClose() {
		minecraft.setScreen(null);
	}

	public boolean shouldCloseOnEsc() {
		return true;
	}

	public boolean isPauseScreen() {
		return true;
	}

	public GuiEventListener getFocused() {
		return focused;
	}

	public void setFocused(GuiEventListener listener) {
		if (focused == listener) {
			return;
		}
		if (focused != null) {
			focused.setFocused(false);
		}
		focused = listener;
		if (listener != null) {
			listener.setFocused(true);
		}
	}

	protected void setInitialFocus(GuiEventListener listener) {
		setFocused(listener);
	}

	protected void setInitialFocus() {
	}

	public void clearFocus() {
		setFocused(null);
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (keyCode == KEY_ESCAPE && shouldCloseOnEsc()) {
			onClose();
			return true;
		}
		if (focused != null && focused.keyPressed(keyCode, scanCode, modifiers)) {
			return true;
		}
		// Only Tab moves focus here, and Shift reverses it; Minecraft's Screen also moves focus
		// with the arrow keys.
		if (keyCode == KEY_TAB) {
			focusNext((modifiers & 1) != 0);
			return true;
		}
		return false;
	}

	private void focusNext(boolean backwards) {
		List<GuiEventListener> candidates = new ArrayList<>();
		for (GuiEventListener child : children) {
			if (!(child instanceof AbstractWidget widget) || widget.isActive()) {
				candidates.add(child);
			}
		}
		if (candidates.isEmpty()) {
			return;
		}
		int index = candidates.indexOf(focused);
		int next = index < 0 ? (backwards ? candidates.size() - 1 : 0)
				: Math.floorMod(index + (backwards ? -1 : 1), candidates.size());
		setFocused(candidates.get(next));
	}

	public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
		return focused != null && focused.keyReleased(keyCode, scanCode, modifiers);
	}

	public boolean charTyped(char codePoint, int modifiers) {
		return focused != null && focused.charTyped(codePoint, modifiers);
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (GuiEventListener child : new ArrayList<>(children)) {
			if (child.mouseClicked(mouseX, mouseY, button)) {
				// Focus moves only if the child is still listed and this screen is still current;
				// Minecraft's handler always focuses the clicked child.
				if (children.contains(child) && minecraft != null && minecraft.screen == this) {
					setFocused(child);
				}
				if (button == 0) {
					setDragging(true);
				}
				return true;
			}
		}
		return false;
	}

	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		if (button == 0 && dragging) {
			setDragging(false);
			if (focused != null) {
				return focused.mouseReleased(mouseX, mouseY, button);
			}
		}
		for (GuiEventListener child : children) {
			if (child.isMouseOver(mouseX, mouseY)) {
				return child.mouseReleased(mouseX, mouseY, button);
			}
		}
		return false;
	}

	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		return focused != null && dragging && button == 0 && focused.mouseDragged(mouseX, mouseY, button, dragX, dragY);
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		for (GuiEventListener child : children) {
			if (child.isMouseOver(mouseX, mouseY)) {
				return child.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
			}
		}
		return false;
	}

	public void mouseMoved(double mouseX, double mouseY) {
	}
}

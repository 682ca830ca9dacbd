// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.components.Button, written for the test host's own screens.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Button that runs its OnPress callback on a left click or on Enter, Space or keypad Enter.
 */
public class Button extends AbstractWidget {
	private final OnPress onPress;

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	public void onPress() {
		onPress.onPress(this);
	}

	@Override
	public void onClick(double mouseX, double mouseY) {
		onPress();
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Unlike Minecraft, this stub plays no click sound when a key presses the button.
		if (active && visible && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
			onPress();
			return true;
		}
		return false;
	}

	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		int fill = !active ? 0xFF2A2A2A : isHoveredOrFocused() ? 0xFF7A7A9A : 0xFF5A5A5A;
		graphics.fill(getX(), getY(), getRight(), getBottom(), fill);
		graphics.renderOutline(getX(), getY(), width, height, isFocused() ? 0xFFFFFFFF : 0xFF000000);
		var font = Minecraft.getInstance().font;
		String label = font.plainSubstrByWidth(getMessage().getString(), Math.max(0, width - 4));
		graphics.drawCenteredString(font, label, getX() + width / 2, getY() + (height - 8) / 2,
				active ? 0xFFFFFFFF : 0xFFA0A0A0);
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
		defaultButtonNarrationText(output);
	}

	@FunctionalInterface
	public interface OnPress {
		void onPress(Button button);
	}

	public static final class Builder {
		private final Component message;
		private final OnPress onPress;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;
		private Tooltip tooltip;

		private Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public Button build() {
			Button button = new Button(x, y, width, height, message, onPress);
			button.setTooltip(tooltip);
			return button;
		}
	}
}

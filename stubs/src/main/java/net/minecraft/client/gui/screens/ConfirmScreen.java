// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.screens.ConfirmScreen, written from Astral's callers for the test host.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ConfirmScreen extends Screen {
	private static final int KEY_ESCAPE = 256;

	protected final BooleanConsumer callback;
	private final Component message;
	protected final Component yesButton;
	protected final Component noButton;
	private List<FormattedCharSequence> lines = List.of();

	public ConfirmScreen(BooleanConsumer callback, Component title, Component message) {
		// Literal Yes and No labels here; Minecraft uses its translated common yes and no
		// components.
		this(callback, title, message, Component.literal("Yes"), Component.literal("No"));
	}

	public ConfirmScreen(BooleanConsumer callback, Component title, Component message, Component yesButton,
			Component noButton) {
		super(title);
		this.callback = callback;
		this.message = message;
		this.yesButton = yesButton;
		this.noButton = noButton;
	}

	/**
	 * Both buttons are active at once; Minecraft's ConfirmScreen can also delay them before they
	 * become active.
	 */
	@Override
	protected void init() {
		lines = font.split(message, width - 50);
		int buttonsY = Math.min(90 + lines.size() * font.lineHeight + 12, height - 24);
		addRenderableWidget(Button.builder(yesButton, button -> callback.accept(true))
				.bounds(width / 2 - 155, buttonsY, 150, 20).build());
		addRenderableWidget(Button.builder(noButton, button -> callback.accept(false))
				.bounds(width / 2 + 5, buttonsY, 150, 20).build());
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		graphics.drawCenteredString(font, title, width / 2, 70, 0xFFFFFF);
		int y = 90;
		for (FormattedCharSequence line : lines) {
			graphics.drawCenteredString(font, line, width / 2, y, 0xFFFFFF);
			y += font.lineHeight;
		}
	}

	@Override
	public boolean shouldCloseOnEsc() {
		return false;
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (keyCode == KEY_ESCAPE) {
			callback.accept(false);
			return true;
		}
		return super.keyPressed(keyCode, scanCode, modifiers);
	}
}

// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.components.AbstractWidget, written from Astral's callers for the test host.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Base widget that keeps bounds, message, focus and tooltip, works out hover on each render before
 * calling renderWidget, and turns left clicks inside its bounds into onClick.
 */
public abstract class AbstractWidget implements Renderable, GuiEventListener {
	private static final ResourceLocation CLICK_SOUND = ResourceLocation.withDefaultNamespace("ui.button.click");

	protected int width;
	protected int height;
	private int x;
	private int y;
	private Component message;
	protected boolean isHovered;
	public boolean active = true;
	public boolean visible = true;
	private boolean focused;
	private Tooltip tooltip;

	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		if (!visible) {
			return;
		}
		isHovered = graphics.containsPointInScissor(mouseX, mouseY) && mouseX >= x && mouseY >= y
				&& mouseX < x + width && mouseY < y + height;
		// Minecraft's AbstractWidget render makes no such call; hostWidget belongs to this stub's
		// GuiGraphics.
		graphics.hostWidget(this);
		renderWidget(graphics, mouseX, mouseY, partialTick);
		// Unlike Minecraft, which also shows a widget's tooltip while it has keyboard focus, this
		// stub shows it only on hover.
		if (tooltip != null && isHovered) {
			Minecraft minecraft = Minecraft.getInstance();
			if (minecraft != null && minecraft.screen != null) {
				minecraft.screen.setTooltipForNextRenderPass(tooltip.toCharSequence(minecraft.font));
			}
		}
	}

	protected abstract void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

	protected abstract void updateWidgetNarration(NarrationElementOutput output);

	/**
	 * Fixed English literals here take the place of Minecraft's translatable usage text.
	 */
	protected void defaultButtonNarrationText(NarrationElementOutput output) {
		output.add(NarratedElementType.TITLE, message);
		if (active) {
			output.add(NarratedElementType.USAGE, Component.literal(isFocused()
					? "Press Enter to activate" : "Click to activate"));
		}
	}

	public void onClick(double mouseX, double mouseY) {
	}

	public void onRelease(double mouseX, double mouseY) {
	}

	protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
	}

	protected boolean isValidClickButton(int button) {
		return button == 0;
	}

	protected boolean clicked(double mouseX, double mouseY) {
		return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (active && visible && isValidClickButton(button) && clicked(mouseX, mouseY)) {
			Minecraft minecraft = Minecraft.getInstance();
			if (minecraft != null) {
				playDownSound(minecraft.getSoundManager());
			}
			onClick(mouseX, mouseY);
			return true;
		}
		return false;
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		if (isValidClickButton(button)) {
			onRelease(mouseX, mouseY);
			return true;
		}
		return false;
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (isValidClickButton(button)) {
			onDrag(mouseX, mouseY, dragX, dragY);
			return true;
		}
		return false;
	}

	@Override
	public boolean isMouseOver(double mouseX, double mouseY) {
		return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	public void playDownSound(SoundManager soundManager) {
		soundManager.play(SimpleSoundInstance.forUI(CLICK_SOUND, 1.0F, 1.0F));
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public Component getMessage() {
		return message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	public boolean isHovered() {
		return isHovered;
	}

	public boolean isHoveredOrFocused() {
		return isHovered || focused;
	}

	public boolean isActive() {
		return visible && active;
	}

	@Override
	public boolean isFocused() {
		return focused;
	}

	@Override
	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public void setTooltip(Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	public Tooltip getTooltip() {
		return tooltip;
	}
}

/*
 * Clickable, labelled widget that paints itself with the shared theme. The selected flag, the
 * active state and the hover/focus state pick the fill and text colours. A click is routed through
 * press, so the action only runs while the widget is active.
 */
package net.elleria.astral.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** Bevelled button that runs an action when pressed while active. */
public final class AstralButton extends AbstractWidget {
    private final Runnable action;
    /**
     * Set by the owning screen through setSelected. It overrides every other visual state and adds
     * an accent underline.
     */
    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public AstralButton(String text, int x, int y, int w, int h, Runnable action) {
        // Width and height are clamped to at least 1, so a zero or negative size still yields a
        // widget.
        super(x, y, Math.max(1, w), Math.max(1, h), Component.literal(text));
        this.action = action;
    }

    public void press() {
        if (this.active) this.action.run();
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        this.press();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Priority is selected, then disabled, then hovered or focused, then the plain button
        // colour, so a selected but inactive button still gets the selected fill.
        int fill = this.selected
                ? AstralTheme.SELECTED
                : !this.active ? AstralTheme.DISABLED : this.isHoveredOrFocused() ? AstralTheme.HOVER : AstralTheme.BUTTON;
        int textColor = this.selected ? AstralTheme.ACCENT : !this.active ? AstralTheme.MUTED : AstralTheme.TEXT;
        AstralTheme.bevel(graphics, this.getX(), this.getY(), this.width, this.height, fill, !this.selected);
        if (this.selected) {
            // Draws a one-pixel accent strip 2 to 3 pixels above the bottom edge, inset 3 pixels
            // on each side.
            graphics.fill(this.getX() + 3, this.getBottom() - 3, this.getRight() - 3, this.getBottom() - 2, AstralTheme.ACCENT);
        }
        if (this.isHoveredOrFocused() && this.active) graphics.renderOutline(this.getX(), this.getY(), this.width, this.height, this.isFocused() ? AstralTheme.ACCENT : AstralTheme.LIGHT);

        Font font = Minecraft.getInstance().font;
        // The label is cut to fit the width minus 3 pixels of padding per side and then centred;
        // for a width of 100 it may use up to 94 pixels.
        String label = font.plainSubstrByWidth(this.getMessage().getString(), Math.max(0, this.width - 6));
        graphics.drawString(font, label, this.getX() + (this.width - font.width(label)) / 2,
                this.getY() + (this.height - font.lineHeight) / 2, textColor, false);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        this.defaultButtonNarrationText(output);
    }
}

/*
 * Text field that draws its own inset background and outline. It then lets the inherited EditBox
 * render text, cursor and selection inside that box by temporarily shifting its position and
 * narrowing its width.
 */
package net.elleria.astral.client.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/** Text field drawn in the same bevelled style as AstralButton. */
public final class AstralEditBox extends EditBox {
    public AstralEditBox(Font font, int x, int y, int width, int height, Component title) {
        super(font, x, y, width, height, title);
        this.setTextColor(AstralTheme.TEXT);
        this.setTextColorUneditable(AstralTheme.MUTED);
    }

    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!this.isVisible()) return;
        int x = this.getX();
        int y = this.getY();
        int w = this.getWidth();
        AstralTheme.bevel(graphics, x, y, w, this.getHeight(), AstralTheme.INSET, false);
        // Focus takes precedence over hover for the outline colour.
        if (this.isFocused() || this.isHovered()) {
            graphics.renderOutline(x, y, w, this.getHeight(), this.isFocused() ? AstralTheme.ACCENT : AstralTheme.LIGHT);
        }

        // Let vanilla draw text, cursor and selection without its border inside the inset area,
        // then restore the real geometry.
        this.setBordered(false);
        this.setX(x + 4);
        // Centres an 8-pixel text line vertically; for a height of 20 the text starts 6 pixels
        // below the top.
        this.setY(y + (this.getHeight() - 8) / 2);
        this.setWidth(w - 8);
        try {
            super.renderWidget(graphics, mouseX, mouseY, partialTick);
        } finally {
            this.setX(x);
            this.setY(y);
            this.setWidth(w);
            this.setBordered(true);
        }
    }
}

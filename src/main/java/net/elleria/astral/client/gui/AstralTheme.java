/*
 * Holds the shared ARGB colours and spacing values, plus drawing helpers built on bevel. frame
 * adds a header band and separator to a panel, and canvas dims the whole screen before drawing one
 * panel inset by the margin.
 */
package net.elleria.astral.client.gui;

import net.minecraft.client.gui.GuiGraphics;

/** Shared palette and bevelled-panel primitives for Astral GUIs. */
public final class AstralTheme {
    public static final int TEXT = 0xFFE7E8EA;
    public static final int MUTED = 0xFFA4A6AA;
    public static final int ACCENT = 0xFFA5B9D0;
    public static final int PANEL = 0xFF1C1D1F;
    public static final int HEADER = 0xFF17181A;
    public static final int INSET = 0xFF131416;
    public static final int HOVER = 0xFF35373B;
    public static final int BORDER = 0xFF383A3E;
    public static final int LIGHT = 0xFF53565C;
    public static final int BUTTON = 0xFF292B2E;
    public static final int DISABLED = 0xFF222326;
    public static final int ERROR = 0xFFEF9099;
    public static final int SUCCESS = 0xFF86CBA6;
    public static final int SELECTED = 0xFF34373C;
    public static final int MARGIN = 8;
    public static final int GAP = 4;
    public static final int CONTROL_HEIGHT = 20;
    public static final int HEADER_HEIGHT = 28;

    private AstralTheme() {}

    public static void bevel(GuiGraphics graphics, int x, int y, int width, int height, int background, boolean raised) {
        // Boxes narrower or shorter than 3 pixels are skipped entirely, since the inner fill would
        // be empty or inverted.
        if (width < 3 || height < 3) return;
        // A one-pixel BORDER outline comes from filling the whole box and then covering all but
        // its edge with the background.
        graphics.fill(x, y, x + width, y + height, BORDER);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, background);
    }

    public static void frame(GuiGraphics graphics, int x, int y, int width, int height) {
        bevel(graphics, x, y, width, height, PANEL, true);
        // The header band runs from 3 pixels inside the top down to HEADER_HEIGHT and is followed
        // by a one-pixel separator line.
        graphics.fill(x + 3, y + 3, x + width - 3, y + HEADER_HEIGHT, HEADER);
        graphics.fill(x + 3, y + HEADER_HEIGHT, x + width - 3, y + HEADER_HEIGHT + 1, BORDER);
    }

    public static void canvas(GuiGraphics graphics, int width, int height) {
        graphics.fill(0, 0, width, height, 0x99000000);
        // For a 320x240 screen the panel starts at (8,8) and is 304x224.
        bevel(graphics, MARGIN, MARGIN, width - 2 * MARGIN, height - 2 * MARGIN, PANEL, true);
    }
}

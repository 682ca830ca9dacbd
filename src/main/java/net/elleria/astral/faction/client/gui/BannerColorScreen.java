/*
 * Shows the dye colours as a grid of buttons, each with a colour swatch to its left, and lets the
 * player pick their faction's banner colour. Clicking a button sends the dye id to the server in a
 * SetBannerColorPayload and returns to the parent FactionScreen. init computes the grid layout
 * into fields that render reads back, so swatches and buttons stay aligned only while both use the
 * same cell formula.
 */
package net.elleria.astral.faction.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.client.gui.AstralScreen;
import net.elleria.astral.client.gui.AstralTheme;
import net.elleria.astral.faction.network.SetBannerColorPayload;

final class BannerColorScreen extends AstralScreen {
    private static final int CELL_WIDTH = 108;
    private static final int CELL_HEIGHT = 24;
    private static final int GAP_X = 4;
    private static final int GAP_Y = 4;
    private static final int SWATCH = 16;
    private static final int SWATCH_GAP = 8;
    private final FactionScreen parent;
    private int gridX;
    private int gridY;
    /** Total grid width; used to center the grid. */
    private int gridWidth;
    private int columns;
    private int cellWidth;

    BannerColorScreen(FactionScreen parent) {
        super(Component.literal("Faction Banner Color"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Fits 1 to 4 columns, budgeting about 92 px per column inside a 12 px margin on each
        // side; e.g. width 400 gives (376+4)/92 = 4 columns, and width 200 gives 1.
        columns = Math.max(1, Math.min(4, (width - 24 + GAP_X) / 92));
        // Cells shrink below 108 px to fit the margins; for width 400, (376-12)/4 = 91, so
        // gridWidth = 376 and gridX = 12.
        cellWidth = Math.min(CELL_WIDTH, (width - 24 - (columns - 1) * GAP_X) / columns);
        gridWidth = columns * cellWidth + (columns - 1) * GAP_X;
        gridX = (width - gridWidth) / 2;
        gridY = 40;
        for (final DyeColor color : DyeColor.values()) {
            final int index = color.getId();
            // The cell is placed by the dye's id, read left to right and then row by row, so the
            // order follows DyeColor ids rather than declaration order.
            final int cellX = gridX + (index % columns) * (cellWidth + GAP_X);
            final int cellY = gridY + (index / columns) * (CELL_HEIGHT + GAP_Y);
            // The button starts after the 16 px swatch and an 8 px gap; render draws the swatch in
            // that reserved space.
            final int buttonX = cellX + SWATCH + SWATCH_GAP;
            final int buttonY = cellY + 2;
            final int buttonWidth = cellWidth - SWATCH - SWATCH_GAP;
            addRenderableWidget(FactionScreen.button(color.getName(), buttonX, buttonY, buttonWidth, () -> {
                // Only the id is sent; the screen closes without waiting for any server reply.
                PacketDistributor.sendToServer(new SetBannerColorPayload(color.getId()));
                minecraft.setScreen(parent);
            }));
        }
        addRenderableWidget(FactionScreen.button("Back", width - 76, 14, 60, this::onClose));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        AstralTheme.canvas(graphics, width, height);
        graphics.drawString(font, "Banner Color", 16, 20, AstralTheme.ACCENT);
        // Swatches are drawn after super.render, so they appear above the canvas and widgets.
        super.render(graphics, mouseX, mouseY, partialTick);
        for (final DyeColor color : DyeColor.values()) {
            final int index = color.getId();
            final int cellX = gridX + (index % columns) * (cellWidth + GAP_X);
            final int cellY = gridY + (index / columns) * (CELL_HEIGHT + GAP_Y);
            final int sx = cellX;
            // Centers the 16 px swatch vertically in the 24 px cell (4 px above and below), inside
            // a 1 px border.
            final int sy = cellY + (CELL_HEIGHT - SWATCH) / 2;
            graphics.fill(sx - 1, sy - 1, sx + SWATCH + 1, sy + SWATCH + 1, AstralTheme.BORDER);
            // The alpha is forced to opaque because the dye text colour is plain RGB.
            graphics.fill(sx, sy, sx + SWATCH, sy + SWATCH, 0xFF000000 | color.getTextColor());
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

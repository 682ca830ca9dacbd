/*
 * Shows the groups from the cached member directory as a grid of buttons, each with a colour
 * swatch to its left, so a group can be chosen for one target player. init works out the grid
 * origin and the column and row counts from the screen size and stores them, and render reuses
 * them to place the swatches, so render relies on init having run first. Picking a group sends a
 * SetMemberGroupPayload for the target and returns to the parent screen. Back and closing the
 * screen also return to the parent.
 */
package net.elleria.astral.member.client.gui;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.client.gui.AstralButton;
import net.elleria.astral.client.gui.AstralScreen;
import net.elleria.astral.client.gui.AstralTheme;
import net.elleria.astral.member.client.MemberClientCache;
import net.elleria.astral.member.network.MemberDirectoryPayload;
import net.elleria.astral.member.network.SetMemberGroupPayload;

/** Grid of member groups, each with a colour swatch, for assigning a player to a group. */
final class GroupPickerScreen extends AstralScreen {
    private static final int CELL_WIDTH = 104;
    private static final int CELL_HEIGHT = 24;
    private static final int SWATCH_SPACE = 14;

    private final MemberScreen parent;
    private final UUID target;
    private final String current;
    private List<MemberDirectoryPayload.GroupInfo> groups = List.of();
    private int gridX;
    private int gridY;
    private int columns;
    private int rows;

    GroupPickerScreen(MemberScreen parent, UUID target, String targetName, String current) {
        super(Component.literal("Set group for " + targetName));
        this.parent = parent;
        this.target = target;
        this.current = current;
    }

    @Override
    protected void init() {
        MemberDirectoryPayload directory = MemberClientCache.directory();
        groups = directory == null ? List.of() : directory.groups();
        // Fits as many 104 px cells as the width allows after a 24 px margin, from one to three.
        // For example, width 400 gives 376 / 104 = 3, and width 100 gives 0, which is raised to 1.
        columns = Math.max(1, Math.min(3, (width - 24) / CELL_WIDTH));
        // Ceiling division, so 7 groups in 3 columns take 3 rows. An empty directory still counts
        // one row, which keeps the Back button below a row-sized gap.
        rows = Math.max(1, (groups.size() + columns - 1) / columns);
        gridX = (width - CELL_WIDTH * columns) / 2;
        // Centres the grid vertically but never starts above 42 px, which leaves room for the
        // title drawn 24 px above gridY.
        gridY = Math.max(42, height / 2 - rows * CELL_HEIGHT / 2);
        for (int index = 0; index < groups.size(); index++) {
            MemberDirectoryPayload.GroupInfo group = groups.get(index);
            // Each button starts SWATCH_SPACE px into its cell, leaving the left part for the
            // swatch drawn in render, and is 104 - 14 - 4 = 86 px wide.
            AstralButton button = addRenderableWidget(new AstralButton(group.name(),
                    gridX + (index % columns) * CELL_WIDTH + SWATCH_SPACE,
                    gridY + (index / columns) * CELL_HEIGHT,
                    CELL_WIDTH - SWATCH_SPACE - 4, 20,
                    () -> {
                        PacketDistributor.sendToServer(new SetMemberGroupPayload(target, group.name()));
                        minecraft.setScreen(parent);
                    }));
            // The player's current group is shown as selected but disabled, so choosing it again
            // sends nothing.
            button.active = !group.name().equals(current);
            button.setSelected(group.name().equals(current));
        }
        // Right-aligned with the grid's right edge, 8 px below the last row.
        addRenderableWidget(new AstralButton("Back",
                gridX + CELL_WIDTH * columns - 64,
                gridY + rows * CELL_HEIGHT + 8,
                60, 20, this::onClose));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        AstralTheme.canvas(graphics, width, height);
        graphics.drawCenteredString(font, title, width / 2, gridY - 24, AstralTheme.ACCENT);
        // Widgets are drawn over the canvas and title, and the swatches are drawn after them, so
        // the swatches sit on top.
        super.render(graphics, mouseX, mouseY, partialTicks);
        for (int index = 0; index < groups.size(); index++) {
            int swatchX = gridX + (index % columns) * CELL_WIDTH + 2;
            int swatchY = gridY + (index / columns) * CELL_HEIGHT + 3;
            // A 1 px border around a 9×14 swatch. Starting at cell x + 2, it stays inside the 14
            // px SWATCH_SPACE before the button.
            graphics.fill(swatchX - 1, swatchY - 1, swatchX + 10, swatchY + 15, AstralTheme.BORDER);
            graphics.fill(swatchX, swatchY, swatchX + 9, swatchY + 14,
                    MemberScreen.groupColor(groups.get(index)));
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

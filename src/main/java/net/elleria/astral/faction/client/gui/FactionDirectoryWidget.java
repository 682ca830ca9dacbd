/*
 * Shows every faction in a server-sent snapshot as a scrollable, selectable list, ordered by
 * descending power and then by case-insensitive name. The constructor and any later refresh both
 * go through update, which rebuilds all rows but keeps the current scroll offset. Each row draws a
 * card outlined in the faction's banner dye colour, with the owner's face, the faction name and a
 * line of member count, power and bank balance. The same facts are read out as the row's
 * narration.
 */
package net.elleria.astral.faction.client.gui;

import com.mojang.authlib.GameProfile;

import java.util.Comparator;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.elleria.astral.client.gui.AstralTheme;
import net.elleria.astral.currency.Currency;
import net.elleria.astral.faction.network.OpenFactionScreenPayload;

final class FactionDirectoryWidget extends ObjectSelectionList<FactionDirectoryWidget.Row> {
    /**
     * Each row is 34 px tall, but the card fills only ROW_INNER (30 px), leaving a 4 px gap before
     * the next row's card.
     */
    private static final int ROW_HEIGHT = 34;
    private static final int ROW_INNER = ROW_HEIGHT - 4;
    private static final int FACE_SIZE = 20;

    FactionDirectoryWidget(
            Minecraft minecraft,
            int x,
            int y,
            int width,
            int height,
            OpenFactionScreenPayload snapshot) {
        super(minecraft, width, height, y, ROW_HEIGHT);
        setX(x);
        update(snapshot);
    }

    @Override
    public int getRowWidth() {
        // Rows are drawn 16 px narrower than the widget itself.
        return getWidth() - 16;
    }

    void update(OpenFactionScreenPayload snapshot) {
        // The offset is saved before replaceEntries and restored afterwards, so a refresh does not
        // jump the list back to the top. In the sort, power 12.5 comes before 3.0, and equal
        // powers fall back to the lower-cased name, so "alpha" comes before "Beta".
        double scroll = getScrollAmount();
        replaceEntries(snapshot.factions().stream()
                .sorted(Comparator.comparingDouble(OpenFactionScreenPayload.FactionInfo::power)
                        .reversed()
                        .thenComparing(info -> info.name().toLowerCase(Locale.ROOT)))
                .map(Row::new)
                .toList());
        setScrollAmount(scroll);
    }

    final class Row extends ObjectSelectionList.Entry<Row> {
        private final OpenFactionScreenPayload.FactionInfo info;

        Row(OpenFactionScreenPayload.FactionInfo info) {
            this.info = info;
        }

        @Override
        public Component getNarration() {
            return Component.literal(info.name() + ", owned by " + info.ownerName()
                    + ", " + info.memberCount() + " members, power " + info.power()
                    + ", " + Currency.format(info.bankCentiCredits()) + ".");
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width,
                int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            // A negative bannerColorId means no banner colour, so MUTED is used instead. Otherwise
            // the dye's RGB text colour is ORed with 0xFF000000 to make it fully opaque for fill
            // and outline.
            int factionColor = info.bannerColorId() >= 0
                    ? (0xFF000000 | DyeColor.byId(info.bannerColorId()).getTextColor())
                    : AstralTheme.MUTED;
            // A selected row is tinted the same as a hovered one, so the selection stays visible
            // after the mouse moves away.
            graphics.fill(left, top, left + width, top + ROW_INNER,
                    hovered || getSelected() == this ? AstralTheme.HOVER : AstralTheme.INSET);
            graphics.renderOutline(left, top, width, ROW_INNER, factionColor);

            int faceX = left + 5;
            int faceY = top + 5;
            // The skin is looked up from a profile built only from the owner's id and name carried
            // in the snapshot.
            PlayerSkin skin = minecraft.getSkinManager().getInsecureSkin(
                    new GameProfile(info.ownerId(), info.ownerName()));
            PlayerFaceRenderer.draw(graphics, skin, faceX, faceY, FACE_SIZE);

            int textX = faceX + FACE_SIZE + 8;
            // The text column starts 33 px into the row (5 margin + 20 face + 8 gap) and keeps a 6
            // px right margin. A 200 px row gives 200 - 33 - 6 = 161 px, and the result is never
            // below 1.
            int textWidth = Math.max(1, width - (textX - left) - 6);
            graphics.drawString(minecraft.font, minecraft.font.plainSubstrByWidth(
                    info.name(), textWidth), textX, top + 4, factionColor);
            // The stats line is cut to the same width as the name.
            graphics.drawString(minecraft.font, minecraft.font.plainSubstrByWidth(String.format(
                            Locale.ROOT, "%d members · Power %.1f · %s",
                            info.memberCount(), info.power(), Currency.format(info.bankCentiCredits())),
                    textWidth), textX, top + 17, AstralTheme.TEXT);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // Any click on a row selects it and consumes the event; no other per-row action
            // exists.
            setSelected(this);
            return true;
        }
    }
}

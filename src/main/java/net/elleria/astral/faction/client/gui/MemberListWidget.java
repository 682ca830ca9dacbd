/*
 * Shows the faction's members as rows of player cards with rank-dependent action buttons. The
 * viewer's rank is read once from the snapshot when the list is built. Promote/Demote, Transfer
 * and Kick buttons are added per row only where that rank allows them. Transfer and Kick are
 * routed through the parent's confirm dialog before their payload is sent. Buttons work by mouse,
 * or from the keyboard by cycling a per-row highlighted index and pressing it.
 */
package net.elleria.astral.faction.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.client.gui.AstralButton;
import net.elleria.astral.client.gui.AstralTheme;
import net.elleria.astral.client.gui.PlayerCardRenderer;
import net.elleria.astral.faction.Rank;
import net.elleria.astral.faction.network.KickMemberPayload;
import net.elleria.astral.faction.network.OpenFactionScreenPayload;
import net.elleria.astral.faction.network.SetRankPayload;
import net.elleria.astral.faction.network.TransferOwnershipPayload;

public final class MemberListWidget extends ObjectSelectionList<MemberListWidget.MemberEntry> {
    private final FactionScreen parent;

    public MemberListWidget(Minecraft mc, int x, int y, int width, int height,
            FactionScreen parent, OpenFactionScreenPayload snapshot) {
        super(mc, width, height, y, 31);
        this.parent = parent;
        setX(x);
        // Each entry fixes its button set at construction, so a rank change needs a new widget to
        // show it.
        Rank viewer = snapshot.rank(mc.player.getUUID());
        snapshot.members().forEach(member -> addEntry(new MemberEntry(member, viewer)));
    }

    @Override
    public int getRowWidth() {
        return getWidth() - 16;
    }

    /**
     * Owners get the accent colour, officers a fixed colour of their own, and everyone else,
     * including a null rank, normal text colour.
     */
    private static int rankColor(Rank rank) {
        return rank == Rank.OWNER ? AstralTheme.ACCENT : rank == Rank.OFFICER ? 0xA5D6FF : AstralTheme.TEXT;
    }

    public final class MemberEntry extends ObjectSelectionList.Entry<MemberEntry> {
        private final OpenFactionScreenPayload.MemberInfo member;
        private final List<AstralButton> buttons = new ArrayList<>();
        private int keyboardButton;

        MemberEntry(OpenFactionScreenPayload.MemberInfo member, Rank viewer) {
            this.member = member;
            // Promotion controls require a viewer who can promote and a target who is not the
            // owner. The label and the payload flag both come from the member's rank: a MEMBER
            // gets "Promote" and true, any other rank gets "Demote" and false.
            if (viewer != null && viewer.canPromote() && member.rank() != Rank.OWNER) {
                buttons.add(button(member.rank() == Rank.MEMBER ? "Promote" : "Demote",
                        () -> PacketDistributor.sendToServer(new SetRankPayload(member.id(),
                                member.rank() == Rank.MEMBER))));
                // Transfer and Kick send nothing directly. The payload is sent only from the
                // callback passed to parent.confirm.
                buttons.add(button("Transfer", () -> parent.confirm("Transfer ownership to "
                        + member.name() + "?", () -> PacketDistributor.sendToServer(
                                new TransferOwnershipPayload(member.id())))));
            }
            // Whether the kick button appears depends on canKick for this particular member's
            // rank.
            if (viewer != null && viewer.canKick(member.rank())) {
                buttons.add(button("Kick", () -> parent.confirm("Kick " + member.name() + "?",
                        () -> PacketDistributor.sendToServer(new KickMemberPayload(member.id())))));
            }
        }

        private AstralButton button(String label, Runnable action) {
            // The 60 px width set here is overridden to 44 px each time the row is rendered.
            return new AstralButton(label, 0, 0, 60, 18, action);
        }

        @Override
        public Component getNarration() {
            return Component.literal(member.name() + ", " + member.rank()
                    + ". Use left and right to choose an action, Enter to activate.");
        }

        @Override
        public void render(GuiGraphics g, int index, int top, int left, int width,
                int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            int buttonWidth = 44;
            // Each button takes 46 px including its gap, plus 2 px extra. Three buttons reserve 3
            // * 46 + 2 = 140 px on the right of the card.
            int actionsWidth = buttons.size() * (buttonWidth + 2) + 2;
            PlayerCardRenderer.draw(g, minecraft, left, top, width, actionsWidth,
                    member.name(), member.id(), member.rank() == null ? null : member.rank().name(),
                    rankColor(member.rank()), hovered);
            for (int i = 0; i < buttons.size(); i++) {
                // Buttons are right-aligned. With three buttons, the first starts at left + width
                // - 138 and the last at left + width - 46.
                final int x = left + width - (buttons.size() - i) * (buttonWidth + 2);
                AstralButton button = buttons.get(i);
                button.setX(x);
                button.setY(top + 5);
                button.setWidth(buttonWidth);
                // Only the keyboard-chosen button of the selected row shows focus, and only while
                // the list itself has focus.
                button.setFocused(getSelected() == this && MemberListWidget.this.isFocused()
                        && keyboardButton == i);
                button.render(g, mouseX, mouseY, partialTick);
            }
        }

        @Override
        public boolean mouseClicked(double x, double y, int button) {
            // The row is selected and the click consumed even when no button was hit.
            setSelected(this);
            for (AstralButton action : buttons) {
                if (action.mouseClicked(x, y, button)) {
                    return true;
                }
            }
            return true;
        }

        @Override
        public boolean keyPressed(int key, int scan, int modifiers) {
            // Rows without actions return false so the key can be handled elsewhere.
            if (buttons.isEmpty()) {
                return false;
            }
            // Left/right arrows cycle the highlighted action; Enter or Space presses it.
            if (key == 263 || key == 262) {
                // floorMod wraps in both directions: pressing left at index 0 with three buttons
                // moves to index 2.
                keyboardButton = Math.floorMod(keyboardButton + (key == 262 ? 1 : -1),
                        buttons.size());
                return true;
            }
            if (key == 257 || key == 32) {
                // The index always stays in range because the button list never changes after
                // construction and every change is taken modulo its size.
                buttons.get(keyboardButton).press();
                return true;
            }
            return false;
        }
    }
}

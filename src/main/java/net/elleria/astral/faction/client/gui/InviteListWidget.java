/*
 * Lists the online players offered by the faction snapshot, one 31 px row per player. Each row has
 * a player card and its own Invite button. Pressing it sends an invite for that player's id and
 * returns to the faction screen that opened the picker.
 */
package net.elleria.astral.faction.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.client.gui.AstralButton;
import net.elleria.astral.client.gui.PlayerCardRenderer;
import net.elleria.astral.faction.network.InviteMemberPayload;
import net.elleria.astral.faction.network.OpenFactionScreenPayload;

final class InviteListWidget extends ObjectSelectionList<InviteListWidget.InviteEntry> {
    InviteListWidget(
            Minecraft minecraft,
            int x,
            int y,
            int width,
            int height,
            List<OpenFactionScreenPayload.OnlinePlayerInfo> players,
            InvitePickerScreen parent) {
        super(minecraft, width, height, y, 31);
        setX(x);
        // Entries are added only here. Showing a different player list means building a new
        // widget, which the picker does through rebuildWidgets.
        players.forEach(player -> addEntry(new InviteEntry(player, parent)));
    }

    @Override
    public int getRowWidth() {
        return getWidth() - 14;
    }

    final class InviteEntry extends ObjectSelectionList.Entry<InviteEntry> {
        private final OpenFactionScreenPayload.OnlinePlayerInfo player;
        private final AstralButton invite;

        InviteEntry(OpenFactionScreenPayload.OnlinePlayerInfo player, InvitePickerScreen parent) {
            this.player = player;
            // The button is created at 0,0 because render repositions it on every frame to follow
            // the row.
            invite = new AstralButton("Invite", 0, 0, 50, 18, () -> {
                PacketDistributor.sendToServer(new InviteMemberPayload(player.id()));
                minecraft.setScreen(parent.parent());
            });
        }

        @Override
        public Component getNarration() {
            return Component.literal("Invite " + player.name());
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width,
                int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            // The card reserves 58 px on its right for the 50 px button, which render places 4 px
            // from the row's right edge.
            PlayerCardRenderer.draw(graphics, minecraft, left, top, width, 58,
                    player.name(), player.id(), null, 0, hovered);
            invite.setX(left + width - 54);
            invite.setY(top + 5);
            invite.render(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            setSelected(this);
            // The row always selects itself and consumes the click. The button fires only if the
            // click falls inside it.
            invite.mouseClicked(mouseX, mouseY, button);
            return true;
        }
    }
}

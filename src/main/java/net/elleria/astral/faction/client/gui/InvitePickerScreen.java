/*
 * Screen that lets a faction member pick an online player to invite, framed within an 8 px margin.
 * init builds the list from the cached snapshot's online players plus a Back button. refresh is
 * the hook for a new snapshot: it returns to the faction screen if the viewer can no longer
 * invite, and otherwise rebuilds the list.
 */
package net.elleria.astral.faction.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.elleria.astral.client.gui.AstralScreen;
import net.elleria.astral.client.gui.AstralTheme;
import net.elleria.astral.faction.Rank;
import net.elleria.astral.faction.client.FactionClientCache;
import net.elleria.astral.faction.network.OpenFactionScreenPayload;

public final class InvitePickerScreen extends AstralScreen {
    private final FactionScreen parent;

    public InvitePickerScreen(FactionScreen parent) {
        super(Component.literal("Invite a player"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        OpenFactionScreenPayload snapshot = FactionClientCache.snapshot();
        // Without a snapshot no widgets are added, and render still draws the frame and the empty
        // message.
        if (snapshot == null) {
            return;
        }
        int frameX = 8;
        int frameY = 8;
        int frameWidth = Math.max(1, width - 16);
        int frameHeight = Math.max(1, height - 16);
        // The list is inset 6 px inside the frame and starts 34 px below its top, under the title.
        // Its height gives up 68 px of the frame but never drops below 30.
        addRenderableWidget(new InviteListWidget(minecraft,
                frameX + 6, frameY + 34, frameWidth - 12, Math.max(30, frameHeight - 68),
                snapshot.onlinePlayers(), this));
        addRenderableWidget(FactionScreen.button("Back", frameX + frameWidth - 66,
                frameY + 5, 60, this::onClose));
    }

    /**
     * Invite rows use this to return to the faction screen after sending an invite.
     */
    FactionScreen parent() {
        return parent;
    }

    /**
     * The rank check runs against the newest snapshot. rebuildWidgets re-runs init, so the list
     * picks up the new online players.
     */
    public void refresh() {
        OpenFactionScreenPayload snapshot = FactionClientCache.snapshot();
        Rank rank = snapshot.rank(minecraft.player.getUUID());
        if (rank == null || !rank.canInvite()) {
            minecraft.setScreen(parent);
        } else {
            rebuildWidgets();
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The frame geometry repeats init's values so the drawn frame lines up with the list
        // inside it.
        int frameX = 8;
        int frameY = 8;
        int frameWidth = Math.max(1, width - 16);
        int frameHeight = Math.max(1, height - 16);
        // The canvas and frame are drawn before super.render so the widgets appear on top of them.
        // The title and empty-list message come after.
        AstralTheme.canvas(g, width, height);
        AstralTheme.frame(g, frameX, frameY, frameWidth, frameHeight);
        super.render(g, mouseX, mouseY, partialTick);
        g.drawString(font, title, frameX + 7, frameY + 10, AstralTheme.ACCENT);
        OpenFactionScreenPayload snapshot = FactionClientCache.snapshot();
        if (snapshot == null || snapshot.onlinePlayers().isEmpty()) {
            g.drawCenteredString(font, "No eligible players online.",
                    width / 2, frameY + 48, 0xFFFFFF);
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

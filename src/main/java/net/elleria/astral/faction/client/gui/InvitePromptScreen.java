/*
 * Modal prompt asking whether to join the faction named in a received invite. It remembers the
 * screen that was open so it can return there. Accept or Deny sends the answer with the invite's
 * faction id, clears the cached invite and goes back.
 */
package net.elleria.astral.faction.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.client.gui.AstralScreen;
import net.elleria.astral.client.gui.AstralTheme;
import net.elleria.astral.faction.client.FactionClientCache;
import net.elleria.astral.faction.network.InviteReceivedPayload;
import net.elleria.astral.faction.network.RespondInvitePayload;

public final class InvitePromptScreen extends AstralScreen {
    private final Screen previous;
    private final InviteReceivedPayload invite;

    public InvitePromptScreen(Screen previous, InviteReceivedPayload invite) {
        super(Component.literal("Faction invitation"));
        this.previous = previous;
        this.invite = invite;
    }

    /**
     * Exposes the screen this prompt will return to.
     */
    public Screen previous() {
        return previous;
    }

    @Override
    protected void init() {
        // Two 100 px buttons sit 10 px apart, centred horizontally just below the screen's middle.
        addRenderableWidget(FactionScreen.button("Accept", width / 2 - 105,
                height / 2 + 15, 100, () -> respond(true)));
        addRenderableWidget(FactionScreen.button("Deny", width / 2 + 5,
                height / 2 + 15, 100, () -> respond(false)));
    }

    /**
     * Escape goes through onClose instead, which returns to the previous screen without sending an
     * answer or clearing the cached invite.
     */
    private void respond(boolean accept) {
        PacketDistributor.sendToServer(new RespondInvitePayload(invite.factionId(), accept));
        FactionClientCache.clearInvite();
        minecraft.setScreen(previous);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        AstralTheme.canvas(g, width, height);
        super.render(g, mouseX, mouseY, partialTick);
        // The expiry text is fixed wording; this screen does not track time itself.
        g.drawCenteredString(font, "Join " + invite.name() + "?",
                width / 2, height / 2 - 25, AstralTheme.ACCENT);
        g.drawCenteredString(font, "Invitation expires after five minutes.",
                width / 2, height / 2 - 8, 0xFFFFFF);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(previous);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

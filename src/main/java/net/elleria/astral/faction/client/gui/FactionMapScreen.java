/*
 * Full-screen chunk map that works on the selection and view of a ChunkMapWidget.ViewState handed
 * in by the faction screen. Close, recenter, claim-or-conquer and unclaim buttons float over the
 * map. Every tick, updateActions re-reads the cached snapshot, the player's rank and the selected
 * chunk's owner to relabel and enable those buttons, then refreshes the map. Each action sends a
 * payload carrying the selected chunk's coordinates to the server. Closing returns to the parent
 * screen.
 */
package net.elleria.astral.faction.client.gui;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.client.gui.AstralButton;
import net.elleria.astral.client.gui.AstralScreen;
import net.elleria.astral.client.gui.AstralTheme;
import net.elleria.astral.faction.Rank;
import net.elleria.astral.faction.client.FactionClientCache;
import net.elleria.astral.faction.network.ClaimChunkPayload;
import net.elleria.astral.faction.network.ConquerChunkPayload;
import net.elleria.astral.faction.network.OpenFactionScreenPayload;
import net.elleria.astral.faction.network.UnclaimChunkPayload;

final class FactionMapScreen extends AstralScreen {
    /**
     * EDGE is the margin from screen edges, ICON is the size of the square top-right buttons, and
     * ACTION_HEIGHT is the bottom strip reserved for the action buttons and passed to the map.
     */
    private static final int EDGE = 8;
    private static final int ICON = 20;
    private static final int ACTION_HEIGHT = 36;

    private final FactionScreen parent;
    private final ChunkMapWidget.ViewState state;
    private ChunkMapWidget map;
    private AstralButton claim;
    private AstralButton unclaim;
    private AstralButton close;
    private AstralButton center;

    FactionMapScreen(FactionScreen parent, ChunkMapWidget.ViewState state) {
        super(Component.literal("Faction Map"));
        this.parent = parent;
        this.state = state;
    }

    @Override
    protected void init() {
        // The map spans the whole screen and is added first, so it is drawn beneath the buttons
        // that follow.
        map = addRenderableWidget(new ChunkMapWidget(0, 0, width, height,
                ACTION_HEIGHT, parent, state).fullBleed());
        close = addRenderableWidget(FactionScreen.button("X",
                width - EDGE - ICON, EDGE, ICON, this::onClose));
        center = addRenderableWidget(FactionScreen.button("O",
                width - EDGE - ICON * 2 - 4, EDGE, ICON, () -> map.recenter()));
        int buttonW = 76;
        // Two 76 px buttons with a 4 px gap sit right-aligned above the bottom margin. On a 400 px
        // wide screen, actionsX = 400 - 8 - 152 - 4 = 236.
        int actionsX = width - EDGE - buttonW * 2 - 4;
        int actionsY = height - ACTION_HEIGHT + EDGE;
        claim = addRenderableWidget(FactionScreen.button("Claim",
                actionsX, actionsY, buttonW, this::claimOrConquer));
        unclaim = addRenderableWidget(FactionScreen.button("Unclaim",
                actionsX + buttonW + 4, actionsY, buttonW,
                () -> PacketDistributor.sendToServer(new UnclaimChunkPayload(
                        map.selectedX(), map.selectedZ()))));
        updateActions();
    }

    /**
     * Conquer is sent only when the chunk has an owner, a snapshot exists and that owner is not
     * the player's own faction. Every other case, including an unowned chunk, sends a plain claim
     * and leaves the decision to the server.
     */
    private void claimOrConquer() {
        OpenFactionScreenPayload snapshot = FactionClientCache.snapshot();
        UUID owner = map.selectedOwner();
        if (owner != null && snapshot != null && !snapshot.factionId().equals(owner)) {
            PacketDistributor.sendToServer(new ConquerChunkPayload(map.selectedX(), map.selectedZ()));
        } else {
            PacketDistributor.sendToServer(new ClaimChunkPayload(map.selectedX(), map.selectedZ()));
        }
    }

    private void updateActions() {
        OpenFactionScreenPayload snapshot = FactionClientCache.snapshot();
        // This can run before init has built the map, or while no snapshot or player exists. In
        // that case the buttons simply keep their previous state.
        if (map == null || snapshot == null || minecraft.player == null) {
            return;
        }
        Rank rank = snapshot.rank(minecraft.player.getUUID());
        UUID owner = map.selectedOwner();
        // Both actions require a rank with claim permission and a selected chunk within claim
        // range.
        boolean allowed = rank != null && rank.canClaim() && map.selectedWithinClaimRange();
        boolean enemy = owner != null && !snapshot.factionId().equals(owner);
        claim.setMessage(Component.literal(enemy ? "Conquer" : "Claim"));
        // Claim is enabled for unowned chunks. Conquer is enabled for an enemy chunk only while no
        // conquest is already running. A chunk the player's own faction owns leaves this button
        // disabled.
        claim.active = allowed && (owner == null || (enemy && !FactionClientCache.conquering()));
        // Unclaim is enabled only for chunks owned by the player's own faction.
        unclaim.active = allowed && snapshot.factionId().equals(owner);
        map.refresh();
    }

    @Override
    public void tick() {
        updateActions();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The overlay buttons are tried before the default dispatch. The full-screen map is the
        // first child and would otherwise receive clicks that land on them.
        for (AstralButton overlay : new AstralButton[] { close, center, claim, unclaim }) {
            if (overlay != null && overlay.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // A non-empty conquest status is drawn just above the action strip, cut to the screen
        // width minus both margins.
        String conquest = FactionClientCache.conquestStatus();
        if (!conquest.isEmpty()) {
            graphics.drawString(font, font.plainSubstrByWidth(conquest, width - EDGE * 2),
                    EDGE, height - ACTION_HEIGHT - 4 - font.lineHeight, AstralTheme.ACCENT);
        }
    }

    @Override
    public void onClose() {
        // Closing goes back to the faction screen instead of leaving the GUI.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

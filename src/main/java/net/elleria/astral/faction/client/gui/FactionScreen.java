/*
 * Builds the faction management screen from a snapshot in FactionClientCache and turns button
 * presses into payloads sent to the server. init lays out a frame and then either a create form or
 * the home, map, directory and bank panes. In wide frames the home pane stays on the left with one
 * other pane beside it; in compact frames a tab row shows one pane at a time. Switching panes,
 * toggling a setting or a changed membership rebuilds all widgets, which reruns init with the
 * current activePane, while refresh otherwise only pushes the new snapshot into the map and
 * directory. render draws panel backgrounds before the widgets, and the header, bank labels and
 * status line after them, using positions saved during init.
 */
package net.elleria.astral.faction.client.gui;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.client.gui.AstralButton;
import net.elleria.astral.client.gui.AstralEditBox;
import net.elleria.astral.client.gui.AstralScreen;
import net.elleria.astral.client.gui.AstralTheme;
import net.elleria.astral.currency.Currency;
import net.elleria.astral.faction.FactionPower;
import net.elleria.astral.faction.Rank;
import net.elleria.astral.faction.client.ClientFactionSettings;
import net.elleria.astral.faction.client.FactionClientCache;
import net.elleria.astral.faction.network.ClaimChunkPayload;
import net.elleria.astral.faction.network.ConquerChunkPayload;
import net.elleria.astral.faction.network.CreateFactionPayload;
import net.elleria.astral.faction.network.DepositFactionBankPayload;
import net.elleria.astral.faction.network.DisbandFactionPayload;
import net.elleria.astral.faction.network.OpenFactionScreenPayload;
import net.elleria.astral.faction.network.UnclaimChunkPayload;
import net.elleria.astral.faction.network.WithdrawFactionBankPayload;

/**
 * One instance keeps activePane and status across rebuilds and dialogs, because confirm and the
 * sub-screens return to this same object rather than a new one.
 */
public final class FactionScreen extends AstralScreen {
    /**
     * Pixel sizes shared by layout and render; render recomputes the header rule and the
     * wide-layout divider from these same values, so both sides must change together.
     */
    private static final int MARGIN = 8;
    private static final int HEADER_HEIGHT = 28;
    private static final int TOOLBAR_HEIGHT = 20;
    private static final int GAP = 4;
    private static final int STATUS_HEIGHT = 24;
    /**
     * Height of the band at the bottom of the map widget that holds Claim and Unclaim; addMapPane
     * puts the buttons MARGIN below the top of this band.
     */
    private static final int MAP_ACTION_HEIGHT = 36;

    /**
     * In the wide layout HOME is always on the left, so an active HOME pane falls into the map
     * branch on the right.
     */
    private enum Pane {
        HOME,
        MAP,
        FACTIONS,
        BANK
    }

    /**
     * init nulls these and only the pane being built sets them again, so a null means that pane is
     * not on screen; updateActions, refresh and render rely on this.
     */
    private MemberListWidget members;
    private ChunkMapWidget map;
    private FactionDirectoryWidget directory;
    private EditBox bankAmount;
    private AstralButton claim;
    private AstralButton unclaim;
    /**
     * Kept across rebuilds because init never resets it; render shows the conquest status instead
     * while a conquest is running.
     */
    private String status = "";
    /**
     * Snapshot the widgets were built from; when it is null at init, only the close button is
     * added.
     */
    private OpenFactionScreenPayload rendered;
    private Pane activePane = Pane.MAP;
    private boolean compact;
    /**
     * Frame and content geometry computed in init and read again by render for rules, dividers and
     * text.
     */
    private int frameX;
    private int frameY;
    private int frameWidth;
    private int frameHeight;
    private int contentY;
    private int contentHeight;
    /**
     * Bank layout saved by addBankPane for the two bank render methods, which only run while
     * activePane is BANK.
     */
    private int bankPaneX;
    private int bankPaneY;
    private int bankPaneWidth;
    private int bankStatsY;
    private int bankActionY;
    private int bankActionHeight;
    // Bank pane layout and stat card colours.
    private static final int BANK_TITLE_HEIGHT = 12;
    private static final int BANK_STAT_HEIGHT = 38;
    private static final int BANK_CARD_GAP = 4;
    private static final int BANK_PAD = 8;
    private static final int BANK_CARD_BG = AstralTheme.INSET;  // deep panel behind stat cards
    private static final int BANK_LABEL = AstralTheme.MUTED;  // secondary card / hint label text
    private static final int BANK_VALUE = AstralTheme.TEXT;   // bright card values
    /**
     * render shifts the faction name right by this width plus 6 when a badge is drawn.
     */
    private static final int BADGE_WIDTH = 12;
    /**
     * homeWidth is reset to 0 in init and set only by addHomePane, so render skips the home stat
     * cards when the home pane was not built.
     */
    private int homeX;
    private int homeY;
    private int homeWidth;

    public FactionScreen() {
        super(Component.literal("Factions"));
    }

    @Override
    protected void init() {
        // Rebuilds rerun init, so the snapshot is read again and every pane widget reference is
        // cleared; otherwise updateActions and render would touch widgets that were already
        // removed.
        rendered = FactionClientCache.snapshot();
        members = null;
        map = null;
        claim = null;
        unclaim = null;
        directory = null;
        bankAmount = null;
        homeWidth = 0;

        frameX = MARGIN;
        frameY = MARGIN;
        // Clamped to 1 so a very small window never produces zero or negative sizes.
        frameWidth = Math.max(1, width - MARGIN * 2);
        frameHeight = Math.max(1, height - MARGIN * 2);
        // For example, a 640-wide window gives frameWidth 624 and the wide layout, while a
        // 600-wide window gives 584 and the compact one.
        compact = frameWidth < 600;
        // Added before the null check, so the screen can always be closed, even with no snapshot.
        addRenderableWidget(button("X", frameX + frameWidth - MARGIN - 20, frameY + 4, 20, this::onClose));
        if (rendered == null) {
            return;
        }
        if (!rendered.hasFaction()) {
            addCreatePane();
            return;
        }

        int toolbarY = frameY + HEADER_HEIGHT + GAP;
        if (compact) {
            int tabsY = toolbarY;
            // Tab widths 82, 58, 70 and 50 with GAP spacing span 272 pixels; the toolbar row then
            // moves one row down, below the tabs.
            addTab("Home", frameX + MARGIN, tabsY, 82, Pane.HOME);
            addTab("Map", frameX + MARGIN + 82 + GAP, tabsY, 58, Pane.MAP);
            addTab("Factions", frameX + MARGIN + 82 + GAP + 58 + GAP, tabsY, 70, Pane.FACTIONS);
            addTab("Bank", frameX + MARGIN + 82 + GAP + 58 + GAP + 70 + GAP, tabsY, 50, Pane.BANK);
            toolbarY += TOOLBAR_HEIGHT + GAP;
        }

        // -------- Toolbar geometry --------
        // In compact mode only the home and map panes use the toolbar row;
        // the directory and bank panes start their content on that row instead.
        boolean paneOwnsToolbarRow = !compact || activePane == Pane.HOME || activePane == Pane.MAP;
        // The directory and bank panes have no toolbar in compact mode, so their content starts
        // directly under the tabs instead of leaving an empty row.
        contentY = paneOwnsToolbarRow ? toolbarY + TOOLBAR_HEIGHT + GAP : toolbarY;
        // Floored at 30 so lists keep a usable height on very short windows.
        contentHeight = Math.max(30, frameY + frameHeight - STATUS_HEIGHT - contentY - GAP);
        if (compact) {
            if (activePane == Pane.HOME) {
                addHomePane(frameX + MARGIN, frameWidth - MARGIN * 2, toolbarY, contentY, contentHeight);
            } else if (activePane == Pane.MAP) {
                addMapPane(frameX + MARGIN, frameWidth - MARGIN * 2, toolbarY, contentY, contentHeight);
            } else if (activePane == Pane.FACTIONS) {
                addFactionsPane(frameX + MARGIN, frameWidth - MARGIN * 2, contentY, contentHeight);
            } else {
                addBankPane(frameX + MARGIN, frameWidth - MARGIN * 2, contentY, contentHeight);
            }
        } else {
            // 38% of the frame, clamped to 190..310; for example, frameWidth 800 gives 304 and a
            // right pane of 800-16-304-4 = 476. render repeats this formula for the divider.
            int memberWidth = Math.max(190, Math.min(310, frameWidth * 38 / 100));
            int rightWidth = frameWidth - MARGIN * 2 - memberWidth - GAP;
            addHomePane(frameX + MARGIN, memberWidth, toolbarY, contentY, contentHeight);
            if (activePane == Pane.FACTIONS) {
                addFactionsPane(frameX + MARGIN + memberWidth + GAP, rightWidth, contentY, contentHeight);
            } else if (activePane == Pane.BANK) {
                addBankPane(frameX + MARGIN + memberWidth + GAP, rightWidth, contentY, contentHeight);
            } else {
                addMapPane(frameX + MARGIN + memberWidth + GAP, rightWidth, toolbarY, contentY, contentHeight);
            }
        }
        // Called here so Claim and Unclaim have the right state before the first tick.
        updateActions();
    }

    /**
     * The tab for the current pane is disabled, so pressing it cannot trigger a rebuild into the
     * same pane.
     */
    private void addTab(String label, int x, int y, int width, Pane pane) {
        AstralButton tab = addRenderableWidget(button(label, x, y, width, () -> switchPane(pane)));
        tab.active = activePane != pane;
        tab.setSelected(activePane == pane);
    }

    /**
     * Centred form placed a third of the way down, and never less than 58 pixels below the top, so
     * it stays under the hint text that render draws at frameY+42; the name is sent as typed,
     * limited only to 32 characters.
     */
    private void addCreatePane() {
        int formWidth = Math.min(260, frameWidth - MARGIN * 3);
        int x = frameX + (frameWidth - formWidth) / 2;
        int y = frameY + Math.max(58, frameHeight / 3);
        EditBox name = new AstralEditBox(font, x, y, formWidth, TOOLBAR_HEIGHT, Component.literal("Faction name"));
        name.setMaxLength(32);
        name.setHint(Component.literal("Faction name"));
        addRenderableWidget(name);
        addRenderableWidget(button("Create faction", x, y + TOOLBAR_HEIGHT + GAP, formWidth,
                () -> PacketDistributor.sendToServer(new CreateFactionPayload(name.getValue()))));
    }

    /**
     * Lays out the toolbar left to right, advancing actionX after each button: Invite for ranks
     * that may invite, Disband for the owner, and in wide mode the pane tabs. It then reserves a
     * 38-pixel row for the stat cards above the member list.
     */
    private void addHomePane(int x, int paneWidth, int toolbarY, int listY, int listHeight) {
        Rank rank = rendered.rank(minecraft.player.getUUID());
        int actionX = x;
        if (rank != null && rank.canInvite()) {
            addRenderableWidget(button("Invite", actionX, toolbarY, 60, () -> minecraft.setScreen(new InvitePickerScreen(this))));
            actionX += 64;
        }
        // Disband is left out when it would overflow the pane, so narrow panes only show Invite.
        if (rank == Rank.OWNER && actionX + 64 <= x + paneWidth) {
            addRenderableWidget(button("Disband", actionX, toolbarY, 64, () -> confirm(
                    "Disband " + rendered.name() + "?",
                    () -> PacketDistributor.sendToServer(new DisbandFactionPayload()))));
            actionX += 68;
        }

        // In wide mode the tabs share the home toolbar; the loop stops at the first tab that does
        // not fit, so the tabs after it are left out too.
        if (!compact) {
            int tabWidth = 54;
            for (Pane pane : new Pane[] { Pane.MAP, Pane.FACTIONS, Pane.BANK }) {
                if (actionX + tabWidth > x + paneWidth) {
                    break;
                }
                String label = pane == Pane.MAP ? "Map" : pane == Pane.FACTIONS ? "Factions" : "Bank";
                AstralButton tab = addRenderableWidget(button(label, actionX, toolbarY, tabWidth, () -> switchPane(pane)));
                tab.active = activePane != pane;
                tab.setSelected(activePane == pane);
                actionX += tabWidth + GAP;
            }
        }

        homeX = x;
        homeY = listY;
        homeWidth = paneWidth;
        // The 38-pixel gap above the member list is where renderHomeStats draws its cards each
        // frame.
        int membersY = listY + 38 + GAP;
        members = addRenderableWidget(new MemberListWidget(minecraft, x, membersY, paneWidth,
                Math.max(30, listHeight - 38 - GAP), this, rendered));
    }

    /**
     * Splits the home width into two cards with GAP between them: power with a right-aligned claim
     * count, and the bank balance.
     */
    private void renderHomeStats(GuiGraphics graphics) {
        int statWidth = (homeWidth - GAP) / 2;
        int powerX = homeX;
        int econX = homeX + statWidth + GAP;
        // Locale.ROOT keeps a dot as the decimal separator whatever the system locale is.
        String power = String.format(Locale.ROOT, "%.2f", rendered.power());
        renderStatCard(graphics, powerX, homeY, statWidth, 38, AstralTheme.ACCENT, "POWER", power);
        String claims = rendered.claimCount() + "/" + rendered.claimLimit() + " claims";
        int claimsX = powerX + statWidth - 8 - font.width(claims);
        // The claim count is drawn only if it stays at least 6 pixels clear of the power value;
        // otherwise it is dropped rather than overlapping.
        if (claimsX > powerX + 8 + font.width(power) + 6) {
            graphics.drawString(font, claims, claimsX, homeY + 21, BANK_LABEL);
        }
        // The formatted balance is cut to the card's inner width so long amounts do not spill past
        // the card edge.
        renderStatCard(graphics, econX, homeY, statWidth, 38, 0xFF86CBA6, "ECON",
                font.plainSubstrByWidth(Currency.format(rendered.bankCentiCredits()), Math.max(1, statWidth - 8 - GAP)));
    }

    private void addFactionsPane(int x, int paneWidth, int listY, int listHeight) {
        directory = addRenderableWidget(new FactionDirectoryWidget(minecraft, x, listY, paneWidth, listHeight, rendered));
    }

    /**
     * Stacks a title, a row of stat cards and an action card with the amount field and buttons,
     * and saves their positions for the render methods.
     */
    private void addBankPane(int x, int paneWidth, int listY, int listHeight) {
        bankPaneX = x;
        bankPaneY = listY;
        bankPaneWidth = Math.max(1, paneWidth);
        boolean owner = rendered.rank(minecraft.player.getUUID()) == Rank.OWNER;
        bankStatsY = bankPaneY + BANK_TITLE_HEIGHT + GAP;
        bankActionY = bankStatsY + BANK_STAT_HEIGHT + GAP;
        int fieldY = bankActionY + BANK_PAD + BANK_TITLE_HEIGHT;
        int fieldWidth = Math.min(280, bankPaneWidth - BANK_PAD * 2);
        // fieldY - bankActionY is 8+12 = 20, so an owner's card is 20+20+4+20+8 = 72 high; other
        // ranks add one text line plus GAP for the note that only the owner can withdraw.
        bankActionHeight = fieldY - bankActionY + TOOLBAR_HEIGHT + GAP + TOOLBAR_HEIGHT + BANK_PAD
                + (owner ? 0 : font.lineHeight + GAP);

        bankAmount = new AstralEditBox(font, bankPaneX + BANK_PAD, fieldY, fieldWidth, TOOLBAR_HEIGHT,
                Component.literal("Amount"));
        bankAmount.setMaxLength(12);
        bankAmount.setHint(Component.literal("Credits, e.g. 50 or 12.5"));
        addRenderableWidget(bankAmount);
        // The owner gets Deposit and Withdraw side by side, for example (280-4)/2 = 138 each;
        // others get a full-width Deposit.
        int buttonWidth = owner ? (fieldWidth - GAP) / 2 : fieldWidth;
        int buttonY = fieldY + TOOLBAR_HEIGHT + GAP;
        addRenderableWidget(button("Deposit", bankPaneX + BANK_PAD, buttonY, buttonWidth, this::depositBank));
        if (owner) {
            addRenderableWidget(button("Withdraw", bankPaneX + BANK_PAD + buttonWidth + GAP, buttonY, buttonWidth,
                    this::withdrawBank));
        }
    }

    /**
     * The field is cleared only after a payload is sent; invalid input keeps the text and shows a
     * status message instead.
     */
    private void depositBank() {
        Long amount = parseCredits(bankAmount.getValue());
        if (amount == null) {
            setStatus("Enter a valid credit amount.");
            return;
        }
        PacketDistributor.sendToServer(new DepositFactionBankPayload(amount));
        bankAmount.setValue("");
    }

    /**
     * Same parse and clear rules as depositBank; the button exists only for the owner.
     */
    private void withdrawBank() {
        Long amount = parseCredits(bankAmount.getValue());
        if (amount == null) {
            setStatus("Enter a valid credit amount.");
            return;
        }
        PacketDistributor.sendToServer(new WithdrawFactionBankPayload(amount));
        bankAmount.setValue("");
    }

    // Parses a credit amount into centicredits, rounded to the nearest 50.
    // Returns null for unparsable, non-positive or oversized amounts.
    private static Long parseCredits(String text) {
        try {
            double credits = Double.parseDouble(text.trim());
            // The negated comparison rejects NaN as well as zero and negatives; Infinity is caught
            // by the upper cap.
            if (!(credits > 0) || credits > 1_000_000) {
                return null;
            }
            // For example, "12.5" gives 1250/50 = 25, then 25*50 = 1250 centicredits; "0.3" gives
            // 0.6, rounded to 1, so 50; "0.2" gives 0.4, rounded to 0.
            long centicredits = Math.round(credits * 100.0 / 50) * 50L;
            // Amounts small enough to round to zero are rejected instead of sending an empty
            // transfer.
            return centicredits > 0 ? centicredits : null;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Drawn before super.render so the amount field and buttons appear on top of the action card;
     * the power bonus is cut to a whole number by the int cast.
     */
    private void renderBankPaneBackground(GuiGraphics graphics) {
        long bank = rendered.bankCentiCredits();
        int bonus = (int) FactionPower.bankPower(bank);
        graphics.fill(bankPaneX, bankPaneY + BANK_TITLE_HEIGHT, bankPaneX + bankPaneWidth,
                bankPaneY + BANK_TITLE_HEIGHT + 1, AstralTheme.BORDER);
        int statWidth = (bankPaneWidth - BANK_CARD_GAP) / 2;
        renderStatCard(graphics, bankPaneX, bankStatsY, statWidth, BANK_STAT_HEIGHT, AstralTheme.ACCENT, "BALANCE",
                Currency.format(bank));
        renderStatCard(graphics, bankPaneX + statWidth + BANK_CARD_GAP, bankStatsY, statWidth, BANK_STAT_HEIGHT,
                0xFF86CBA6, "POWER BONUS", "+" + bonus);
        AstralTheme.bevel(graphics, bankPaneX, bankActionY, bankPaneWidth, bankActionHeight, BANK_CARD_BG, false);
        graphics.fill(bankPaneX, bankActionY, bankPaneX + 3, bankActionY + bankActionHeight, AstralTheme.ACCENT);
    }

    /**
     * Drawn after the widgets; the non-owner note fills the extra line that addBankPane added to
     * bankActionHeight, and the power note sits GAP below the card.
     */
    private void renderBankPaneLabels(GuiGraphics graphics) {
        boolean owner = rendered.rank(minecraft.player.getUUID()) == Rank.OWNER;
        graphics.drawString(this.font, "FACTION BANK", bankPaneX, bankPaneY, AstralTheme.ACCENT);
        graphics.drawString(this.font, owner ? "DEPOSIT / WITHDRAW" : "DEPOSIT", bankPaneX + BANK_PAD, bankActionY + 7,
                BANK_LABEL);
        if (!owner) {
            graphics.drawString(this.font, "Only the owner can withdraw.", bankPaneX + BANK_PAD,
                    bankActionY + bankActionHeight - BANK_PAD - font.lineHeight, BANK_LABEL);
        }
        int noteY = bankActionY + bankActionHeight + GAP;
        graphics.drawString(this.font, "Every 100 credits banked adds +2 power.", bankPaneX, noteY, BANK_LABEL);
    }

    /**
     * Draws a small banner centred in the header: a 1-pixel LIGHT outline, the dye colour with
     * forced full alpha, a lighter 3-pixel top stripe and a stepped tail.
     */
    private void renderBannerBadge(GuiGraphics graphics, int color) {
        int width = BADGE_WIDTH;
        int height = 18;
        int tail = 4;
        int x = frameX + MARGIN;
        // Centres the 18-pixel badge in the header below its 2-pixel top: (28-2-18)/2 = 4, so y =
        // frameY+6.
        int y = frameY + 2 + (HEADER_HEIGHT - 2 - height) / 2;
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, AstralTheme.LIGHT);
        graphics.fill(x, y, x + width, y + height, 0xFF000000 | color);
        graphics.fill(x, y, x + width, y + 3, lighten(color, 0.35F));
        // Each pass paints one column at each edge in the header colour, 4 pixels deep at the
        // outer column down to 1 pixel at the fourth, which cuts stepped notches into both bottom
        // corners.
        for (int i = 0; i < tail; i++) {
            graphics.fill(x + i, y + height - tail + i, x + i + 1, y + height, AstralTheme.HEADER);
            graphics.fill(x + width - 1 - i, y + height - tail + i, x + width - i, y + height, AstralTheme.HEADER);
        }
    }

    /**
     * Moves each channel the given fraction toward 255; for example, a red of 100 with 0.35
     * becomes 100+155*0.35 = 154.25, cut to 154. Any input alpha is replaced by full opacity.
     */
    private static int lighten(int rgb, float amount) {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        r = (int) (r + (255 - r) * amount);
        g = (int) (g + (255 - g) * amount);
        b = (int) (b + (255 - b) * amount);
        return 0xFF000000 | (Math.min(255, r) << 16) | (Math.min(255, g) << 8) | Math.min(255, b);
    }

    /**
     * Shared by the home and bank panes: a bevelled inset with a 3-pixel coloured stripe on the
     * left, a muted label at y+7 and the value at y+21.
     */
    private void renderStatCard(GuiGraphics graphics, int x, int y, int w, int h, int stripeColor, String label,
            String value) {
        AstralTheme.bevel(graphics, x, y, w, h, BANK_CARD_BG, false);
        graphics.fill(x, y, x + 3, y + h, stripeColor);
        graphics.drawString(font, label, x + BANK_PAD, y + 7, BANK_LABEL);
        graphics.drawString(font, value, x + BANK_PAD, y + 21, BANK_VALUE);
    }

    /**
     * Toggles appear only for faction members, and Auto Claim only for ranks that can claim.
     * Center, Full and the owner's Banner are right-aligned on the same toolbar row.
     */
    private void addMapPane(int x, int paneWidth, int toolbarY, int mapY, int mapHeight) {
        Rank rank = rendered.rank(minecraft.player.getUUID());
        boolean canShowBorders = rank != null;
        boolean canAutoClaim = rank != null && rank.canClaim();
        boolean owner = rank == Rank.OWNER;
        int leftX = x;
        if (canShowBorders) {
            int borderWidth = font.width("Show Borders: Off") + 12;
            // Flips and saves the client setting, then rebuilds so the button label shows the new
            // value.
            addRenderableWidget(button(borderToggleText(), leftX, toolbarY, borderWidth, () -> {
                ClientFactionSettings.SHOW_BORDERS.set(!ClientFactionSettings.SHOW_BORDERS.get());
                ClientFactionSettings.SPEC.save();
                rebuildWidgets();
            }));
            leftX += borderWidth + GAP;
        }
        if (canAutoClaim) {
            int autoClaimWidth = font.width("Auto Claim: Off") + 12;
            addRenderableWidget(button(autoClaimToggleText(), leftX, toolbarY, autoClaimWidth, () -> {
                ClientFactionSettings.AUTO_CLAIM.set(!ClientFactionSettings.AUTO_CLAIM.get());
                ClientFactionSettings.SPEC.save();
                rebuildWidgets();
            }));
        }
        // 84 = Center 42 + gap 4 + Full 38; Banner adds 4 + 50 for the owner.
        int rightWidth = 84 + (owner ? 54 : 0);
        int rightX = x + paneWidth - rightWidth;
        addRenderableWidget(button("Center", rightX, toolbarY, 42, () -> map.recenter()));
        rightX += 46;
        addRenderableWidget(button("Full", rightX, toolbarY, 38,
                () -> minecraft.setScreen(new FactionMapScreen(this, map.viewState()))));
        rightX += 42;
        if (owner) {
            addRenderableWidget(button("Banner", rightX, toolbarY, 50, () -> minecraft.setScreen(new BannerColorScreen(this))));
        }

        // map is assigned after the toolbar lambdas are created; those lambdas read the field only
        // when clicked, so they see this widget.
        map = addRenderableWidget(new ChunkMapWidget(x, mapY, paneWidth, mapHeight, MAP_ACTION_HEIGHT, this));
        // For example, a 476-wide pane gives (476-86)/2 = 195, clamped to 76; at most two buttons
        // fit within the reserved band at the right.
        int buttonWidth = Math.max(54, Math.min(76, (paneWidth - 86) / 2));
        int actionsX = x + paneWidth - buttonWidth * 2 - GAP - MARGIN;
        // Places the buttons inside the band reserved by MAP_ACTION_HEIGHT at the bottom of the
        // map widget.
        int actionsY = mapY + mapHeight - MAP_ACTION_HEIGHT + MARGIN;
        claim = addRenderableWidget(button("Claim", actionsX, actionsY, buttonWidth, this::claimOrConquer));
        unclaim = addRenderableWidget(button("Unclaim", actionsX + buttonWidth + GAP, actionsY, buttonWidth,
                () -> PacketDistributor.sendToServer(new UnclaimChunkPayload(map.selectedX(), map.selectedZ()))));
    }

    /**
     * The rebuild reruns init, which lays out whichever pane is now active.
     */
    private void switchPane(Pane pane) {
        activePane = pane;
        rebuildWidgets();
    }

    private static String borderToggleText() {
        return "Show Borders: " + (ClientFactionSettings.SHOW_BORDERS.get() ? "On" : "Off");
    }

    private static String autoClaimToggleText() {
        return "Auto Claim: " + (ClientFactionSettings.AUTO_CLAIM.get() ? "On" : "Off");
    }

    /**
     * Package-private so other screens in this package can make buttons with the same theme
     * height.
     */
    static AstralButton button(String text, int x, int y, int width, Runnable action) {
        return new AstralButton(text, x, y, width, AstralTheme.CONTROL_HEIGHT, action);
    }

    /**
     * A missing snapshot, a different faction or a changed member list needs a full rebuild;
     * otherwise only the data-driven widgets are updated, which keeps map and list state.
     */
    public void refresh() {
        OpenFactionScreenPayload next = FactionClientCache.snapshot();
        if (next == null || rendered == null || !rendered.factionId().equals(next.factionId())
                || !rendered.members().equals(next.members())) {
            // The member scroll position is read before the rebuild and restored afterwards, so
            // live updates do not jump the list back to the top.
            double scroll = members == null ? 0 : members.getScrollAmount();
            rebuildWidgets();
            if (members != null) {
                members.setScrollAmount(scroll);
            }
        } else {
            // Without a rebuild the existing member list keeps its old snapshot, which is
            // acceptable only because members were just checked as equal.
            rendered = next;
            if (map != null) {
                map.refresh();
            }
            if (directory != null) {
                directory.update(next);
            }
        }
    }

    public void setStatus(String text) {
        this.status = text;
    }

    /**
     * Opens a confirm dialog that returns to this same screen instance, keeping the pane and
     * status, for both yes and no; the action runs only on yes.
     */
    public void confirm(String question, Runnable action) {
        minecraft.setScreen(new ConfirmScreen(yes -> {
            minecraft.setScreen(this);
            if (yes) {
                action.run();
            }
        }, Component.literal(question), Component.literal("This changes your faction.")));
    }

    /**
     * A chunk owned by another faction is conquered; an unowned chunk, or one owned by this
     * faction, sends a plain claim request.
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

    /**
     * Runs at the end of init and every tick, so the buttons follow changes in map selection, rank
     * and conquest state without a rebuild.
     */
    private void updateActions() {
        if (map == null || claim == null || unclaim == null) {
            return;
        }
        OpenFactionScreenPayload snapshot = FactionClientCache.snapshot();
        Rank rank = snapshot.rank(minecraft.player.getUUID());
        boolean allowed = rank != null && rank.canClaim() && map.selectedWithinClaimRange();
        UUID owner = map.selectedOwner();
        boolean enemy = owner != null && !snapshot.factionId().equals(owner);
        claim.setMessage(Component.literal(enemy ? "Conquer" : "Claim"));
        // && binds tighter than ||, so Claim is active for an unowned chunk, or for an enemy chunk
        // while no conquest is running; it is never active for this faction's own chunks.
        claim.active = allowed && (owner == null || enemy && !FactionClientCache.conquering());
        // Unclaim is only possible on chunks this faction owns, and only within claim range for a
        // rank that can claim.
        unclaim.active = allowed && snapshot.factionId().equals(owner);
    }

    @Override
    public void tick() {
        updateActions();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (claim != null && claim.mouseClicked(mouseX, mouseY, button)) return true;
        if (unclaim != null && unclaim.mouseClicked(mouseX, mouseY, button)) return true;
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: frame and pane backgrounds first, then widgets in super.render, then the
        // header and text on top.
        AstralTheme.frame(graphics, frameX, frameY, frameWidth, frameHeight);
        if (rendered != null && rendered.hasFaction()) {
            graphics.fill(frameX + MARGIN - 4, frameY + HEADER_HEIGHT + 1,
                    frameX + frameWidth - MARGIN + 4, frameY + HEADER_HEIGHT + 2, AstralTheme.BORDER);
            if (!compact) {
                // Must match the memberWidth formula in init, or the divider drifts off the gap
                // between the panes.
                int divider = frameX + MARGIN + Math.max(190, Math.min(310, frameWidth * 38 / 100)) + 2;
                graphics.fill(divider, contentY - 2, divider + 1, frameY + frameHeight - STATUS_HEIGHT, AstralTheme.BORDER);
            }
        }
        if (activePane == Pane.BANK && rendered != null && rendered.hasFaction()) {
            renderBankPaneBackground(graphics);
        }
        if (homeWidth > 0 && rendered != null && rendered.hasFaction()) {
            renderHomeStats(graphics);
        }
        // Drawn after the bank and home backgrounds so widgets cover them, and before the header
        // text so the text stays on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        if (rendered == null) {
            return;
        }
        int nameX = frameX + MARGIN;
        int nameColor = AstralTheme.ACCENT;
        // A negative colour id means no banner; otherwise the badge is drawn and the name is
        // shifted right and tinted with the dye's text colour.
        if (rendered.hasFaction() && rendered.bannerColorId() >= 0) {
            int bannerColor = DyeColor.byId(rendered.bannerColorId()).getTextColor();
            renderBannerBadge(graphics, bannerColor);
            nameX += BADGE_WIDTH + 6;
            nameColor = 0xFF000000 | bannerColor;
        }
        String name = rendered.hasFaction() ? rendered.name() : "Factions";
        int nameY = frameY + 2 + (HEADER_HEIGHT - 2 - this.font.lineHeight) / 2;
        // The width limit leaves 24 pixels at the right for the close button, so long names are
        // cut before they overlap it.
        graphics.drawString(this.font, this.font.plainSubstrByWidth(name, Math.max(1, frameX + frameWidth - MARGIN - 24 - nameX)),
                nameX, nameY, nameColor);
        if (!rendered.hasFaction()) {
            graphics.drawCenteredString(this.font, "Create a faction or accept an invitation.", width / 2, frameY + 42,
                    AstralTheme.TEXT);
        }
        if (activePane == Pane.BANK && rendered.hasFaction()) {
            renderBankPaneLabels(graphics);
        }
        // The directory widget is non-null only while the factions pane is shown, so this hint
        // appears only there.
        if (directory != null && rendered.factions().isEmpty()) {
            graphics.drawCenteredString(this.font, "No other factions yet.", directory.getX() + directory.getWidth() / 2,
                    contentY + 10, AstralTheme.TEXT);
        }
        // While a conquest runs, its status replaces the screen's own status text on the bottom
        // line, cut to the frame's inner width.
        graphics.drawString(this.font, this.font.plainSubstrByWidth(FactionClientCache.conquering()
                ? FactionClientCache.conquestStatus()
                : status, Math.max(1, frameWidth - MARGIN * 2)),
                frameX + MARGIN, frameY + frameHeight - MARGIN - this.font.lineHeight, AstralTheme.ACCENT);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

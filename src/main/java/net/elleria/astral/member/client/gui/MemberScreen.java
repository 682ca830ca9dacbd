/*
 * Shows one member's profile, a coin bank and a resource pane as three tabs inside a framed
 * screen, reading its data from MemberClientCache and CurrencyClientCache. Switching tab or
 * changing a preference calls rebuildWidgets, which reruns init; init builds only the close button
 * until a member directory is cached, then the tab row and the pane for the current tab. The
 * refresh methods are called from outside when cached data changes, and tick re-evaluates the bank
 * buttons every tick and re-requests the shown member every REFRESH_TICKS. render draws frame and
 * cards first, then widgets through super.render, then text and tooltips so they sit on top.
 */
package net.elleria.astral.member.client.gui;

import com.mojang.authlib.GameProfile;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.client.gui.AstralButton;
import net.elleria.astral.client.gui.AstralEditBox;
import net.elleria.astral.client.gui.AstralScreen;
import net.elleria.astral.client.gui.AstralTheme;
import net.elleria.astral.currency.Currency;
import net.elleria.astral.currency.client.CurrencyClientCache;
import net.elleria.astral.currency.network.RequestCoinTransferPayload;
import net.elleria.astral.faction.client.ClientFactionSettings;
import net.elleria.astral.member.client.MemberClientCache;
import net.elleria.astral.member.network.MemberDirectoryPayload;
import net.elleria.astral.member.network.MemberProfilePayload;

/** Member profile page with bank and resource tabs and a player model preview. */
public final class MemberScreen extends AstralScreen {
	/**
	 * Layout sizes are GUI pixels; the colour constants below are ARGB with full alpha.
	 */
	private static final int MARGIN = 8;
	private static final int HEADER_HEIGHT = 28;
	private static final int GAP = 4;
	/**
	 * Client screens tick 20 times a second, so 200 ticks re-requests the profile about every ten
	 * seconds.
	 */
	private static final int REFRESH_TICKS = 200;
	/**
	 * Upper bound only; userCardHeight shrinks the user card to fit the window.
	 */
	private static final int USER_CARD = 106;
	private static final int GROUP_CARD = 40;
	private static final int SET_GROUP_WIDTH = 70;
	private static final int TEXT = 0xFFE7E8EA;
	private static final int MUTED = 0xFFA4A6AA;
	private static final int HEADING = 0xFFA5B9D0;
	private static final int ONLINE = 0xFF86CBA6;
	private static final int OFFLINE = 0xFFA4A6AA;
	private static final int CARD = 0xFF131416;
	/**
	 * Box and scale for the rotating player model drawn at the left of the user card.
	 */
	private static final int BODY_WIDTH = 50;
	private static final int BODY_HEIGHT = 90;
	private static final int BODY_SCALE = 38;
	/**
	 * Icons are 9 pixels wide but placed 8 apart, so neighbours overlap by one pixel; ten icons
	 * cover 20 health or armor points.
	 */
	private static final int ICON = 9;
	private static final int ICON_GAP = 8;
	private static final int MAX_ICONS = 10;
	private static final ResourceLocation HEART_CONTAINER = ResourceLocation.withDefaultNamespace("hud/heart/container");
	private static final ResourceLocation HEART_FULL = ResourceLocation.withDefaultNamespace("hud/heart/full");
	private static final ResourceLocation HEART_HALF = ResourceLocation.withDefaultNamespace("hud/heart/half");
	private static final ResourceLocation ARMOR_FULL = ResourceLocation.withDefaultNamespace("hud/armor_full");
	private static final ResourceLocation ARMOR_HALF = ResourceLocation.withDefaultNamespace("hud/armor_half");
	private static final ResourceLocation ARMOR_EMPTY = ResourceLocation.withDefaultNamespace("hud/armor_empty");
	/**
	 * Each stays null unless its own pane was built in the last init, and the null checks in the
	 * update methods and refreshDirectory rely on that.
	 */
	private AstralButton setGroup;
	private AstralButton deposit;
	/**
	 * Id of the last profile received; tick re-requests it and falls back to the local player when
	 * nothing has arrived yet.
	 */
	private UUID selected;
	private int frameX;
	private int frameY;
	private int frameWidth;
	private int frameHeight;
	private int contentY;
	private int profileX;
	private int profileWidth;
	/**
	 * Counts ticks since the screen opened, driving the periodic profile request.
	 */
	private int ticks;
	/**
	 * The preview entity is cached and rebuilt only when the shown profile id changes.
	 */
	private UUID previewId;
	private ProfilePreview preview;

	private enum Tab { PROFILE, BANK, RESOURCE }
	/**
	 * Not reset in init, so the chosen tab survives rebuilds and window resizes.
	 */
	private Tab tab = Tab.PROFILE;

	private ResourcePane resourcePane;

	/**
	 * Indexed by denomination 0 to 3, matching Currency.coin(i).
	 */
	private final EditBox[] coinCounts = new EditBox[4];
	private final AstralButton[] coinDeposits = new AstralButton[4];
	private final AstralButton[] coinWithdrawals = new AstralButton[4];
	/**
	 * Typed counts live here rather than in the edit boxes so they survive rebuilds; each starts
	 * at one coin.
	 */
	private final String[] countValues = {"1", "1", "1", "1"};

	/**
	 * A client-only player entity used just to render the model; getSkin resolves the skin from
	 * the profile passed in.
	 */
	private static final class ProfilePreview extends RemotePlayer {
		private final GameProfile displayProfile;

		ProfilePreview(ClientLevel level, GameProfile profile) {
			super(level, profile);
			this.displayProfile = profile;
		}

		@Override
		public PlayerSkin getSkin() {
			return Minecraft.getInstance().getSkinManager().getInsecureSkin(this.displayProfile);
		}
	}

	public MemberScreen() {
		super(Component.literal("Members"));
	}

	/**
	 * Runs on first open, on every rebuildWidgets and on resize, so every widget reference is
	 * cleared first and rebuilt only for the active tab.
	 */
	@Override
	protected void init() {
		this.setGroup = null;
		this.deposit = null;
		this.resourcePane = null;
		this.frameX = MARGIN;
		this.frameY = MARGIN;
		// Clamped to 1 so a tiny window never yields zero or negative frame sizes.
		this.frameWidth = Math.max(1, this.width - MARGIN * 2);
		this.frameHeight = Math.max(1, this.height - MARGIN * 2);
		addRenderableWidget(new AstralButton("X", this.frameX + this.frameWidth - MARGIN - 20, this.frameY + GAP,
				20, 20, this::onClose));
		// Without a directory only the close button exists; refreshDirectory rebuilds once the
		// directory arrives.
		if (MemberClientCache.directory() == null) {
			return;
		}

		// Tabs sit in a row under the header: Profile 64 wide, then Bank 54 and Resource 72, each
		// separated by GAP.
		int tabsY = this.frameY + HEADER_HEIGHT + GAP;
		AstralButton profileTab = addRenderableWidget(new AstralButton("Profile", this.frameX + MARGIN, tabsY, 64, 20,
				() -> switchTab(Tab.PROFILE)));
		AstralButton bankButton = addRenderableWidget(new AstralButton("Bank", this.frameX + MARGIN + 64 + GAP,
				tabsY, 54, 20, () -> switchTab(Tab.BANK)));
		AstralButton resourceButton = addRenderableWidget(new AstralButton("Resource",
				this.frameX + MARGIN + 64 + GAP + 54 + GAP, tabsY, 72, 20, () -> switchTab(Tab.RESOURCE)));
		// The current tab's button is disabled as well as highlighted, so clicking it cannot
		// trigger a needless rebuild.
		profileTab.active = this.tab != Tab.PROFILE;
		bankButton.active = this.tab != Tab.BANK;
		resourceButton.active = this.tab != Tab.RESOURCE;
		profileTab.setSelected(this.tab == Tab.PROFILE);
		bankButton.setSelected(this.tab == Tab.BANK);
		resourceButton.setSelected(this.tab == Tab.RESOURCE);

		// With the default frame this is 8 + 28 + 4 + 20 + 4 = 64.
		this.contentY = tabsY + 20 + GAP;
		this.profileX = this.frameX + MARGIN;
		this.profileWidth = this.frameWidth - MARGIN * 2;

		if (this.tab == Tab.BANK) {
			addBankPane();
		} else if (this.tab == Tab.RESOURCE) {
			// The pane receives a bottom bound and a callback that registers its widgets on this
			// screen, so they are cleared with the others on rebuild.
			this.resourcePane = new ResourcePane(font, this.profileX, this.contentY, this.profileWidth,
					this.frameY + this.frameHeight - MARGIN, w -> addRenderableWidget(w), this::onClose);
		} else {
			addProfilePane(this.profileX, this.profileWidth);
		}
		// Picks up a profile already cached before this build, setting selected and Set group
		// visibility immediately.
		refreshProfile();
	}

	/** Switches tab and rebuilds the widgets for it. */
	private void switchTab(Tab next) {
		this.tab = next;
		rebuildWidgets();
	}

	/** Refreshes the resource pane when it is open. */
	public void refreshResource() {
		if (this.resourcePane != null) {
			this.resourcePane.refreshed();
		}
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		// Scrolling goes to the resource pane first; only if it does not consume the event does
		// the default handling run.
		if (this.resourcePane != null && this.resourcePane.scroll(mouseX, mouseY, scrollY)) {
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	// --- Bank tab: deposit all, or move an exact coin count ---
	private static final int[] COIN_ACCENTS = {0xFFD99A73, 0xFFC2CAD6, 0xFFE4C574, 0xFF9ED9D1};
	private static final int TRANSFER_WIDTH = 40;
	private static final int COUNT_WIDTH = 36;
	private static final int CURRENCY_BADGE = 0xFF131416;
	private static final int CURRENCY_BADGE_TEXT = 0xFFA5B9D0;
	private static final int COIN_ICON = 16;

	/**
	 * Rows start below the 28-pixel balance header and sit 36 apart, leaving 4 pixels between
	 * 32-pixel cards; with contentY 64, row 0 is at 96 and row 3 at 204.
	 */
	private int bankRowY(int denomination) {
		return this.contentY + HEADER_HEIGHT + GAP + denomination * 36;
	}

	private void addBankPane() {
		// Controls are right-aligned: count box at right-124, "+ In" at right-84 and "− Out" at
		// right-40, each gap being GAP.
		int right = this.profileX + this.profileWidth - GAP;
		this.deposit = addRenderableWidget(new AstralButton("Deposit All", right - 84, this.contentY + GAP, 84, 20,
				CurrencyClientCache::depositAll));
		for (int i = 0; i < 4; i++) {
			// Copied to an effectively final local so the lambdas below capture this row's index.
			int denomination = i;
			int y = bankRowY(i);
			EditBox count = new AstralEditBox(font, right - TRANSFER_WIDTH * 2 - GAP * 2 - COUNT_WIDTH, y + 6,
					COUNT_WIDTH, 20, Component.literal(Currency.coin(i).getDescription().getString() + " count"));
			// Four digits and a digits-only filter keep parsing from overflowing; an empty box is
			// allowed and counts as zero.
			count.setMaxLength(4);
			count.setFilter(value -> value.matches("[0-9]*"));
			// Restored before the responder is attached so restoring does not fire it;
			// updateDeposit at the end evaluates the buttons once instead.
			count.setValue(this.countValues[i]);
			// Each edit stores the text and re-checks which transfer buttons may be pressed.
			count.setResponder(value -> {
				this.countValues[denomination] = value;
				updateDeposit();
			});
			this.coinCounts[i] = addRenderableWidget(count);
			/* Deposit takes coins out of inventory; withdraw fills inventory from the balance. */
			this.coinDeposits[i] = addRenderableWidget(new AstralButton("+ In", right - TRANSFER_WIDTH * 2 - GAP, y + 6,
					TRANSFER_WIDTH, 20, () -> transferCoins(denomination, false)));
			this.coinWithdrawals[i] = addRenderableWidget(new AstralButton("\u2212 Out", right - TRANSFER_WIDTH, y + 6,
					TRANSFER_WIDTH, 20, () -> transferCoins(denomination, true)));
			this.coinDeposits[i].setTooltip(Tooltip.create(Component.literal("Deposit this many coins into your bank.")));
			this.coinWithdrawals[i].setTooltip(Tooltip.create(Component.literal("Withdraw this many coins from your bank.")));
		}
		updateDeposit();
	}

	/**
	 * Empty text makes parseInt throw, so it yields 0, which disables both transfer buttons for
	 * that row.
	 */
	private int coinCount(int denomination) {
		try {
			return Integer.parseInt(this.countValues[denomination]);
		} catch (NumberFormatException ignored) {
			return 0;
		}
	}

	/**
	 * Counts main inventory and offhand stacks of this coin; armor slots are not included.
	 */
	private int inventoryCoins(int denomination) {
		if (this.minecraft.player == null) {
			return 0;
		}
		int total = 0;
		for (ItemStack stack : this.minecraft.player.getInventory().items) {
			if (stack.is(Currency.coin(denomination))) {
				total += stack.getCount();
			}
		}
		for (ItemStack stack : this.minecraft.player.getInventory().offhand) {
			if (stack.is(Currency.coin(denomination))) {
				total += stack.getCount();
			}
		}
		return total;
	}

	/**
	 * Uses the same 1 to 2304 range as updateDeposit and the tooltip; it only sends a request, and
	 * the shown balance changes when the currency cache is updated.
	 */
	private void transferCoins(int denomination, boolean withdraw) {
		int count = coinCount(denomination);
		if (count <= 0 || count > 2304) {
			return;
		}
		PacketDistributor.sendToServer(new RequestCoinTransferPayload(denomination, count, withdraw));
	}

	/**
	 * Draws only backgrounds, icons and labels; the buttons and count boxes are drawn by
	 * super.render afterwards.
	 */
	private void renderBank(GuiGraphics graphics) {
		AstralTheme.bevel(graphics, this.profileX, this.contentY, this.profileWidth, HEADER_HEIGHT, CARD, false);
		graphics.fill(this.profileX + 1, this.contentY + 1, this.profileX + 3, this.contentY + HEADER_HEIGHT - 1, COIN_ACCENTS[2]);
		graphics.renderItem(new ItemStack(Currency.coin(2)), this.profileX + MARGIN, this.contentY + 6);
		int balanceX = this.profileX + MARGIN + COIN_ICON + 4;
		// Needs the Deposit All button built by addBankPane, which init always does when this tab
		// is active.
		int balanceWidth = this.deposit.getX() - GAP - balanceX;
		graphics.drawString(this.font, "BANK BALANCE", balanceX, this.contentY + 4, MUTED, false);
		graphics.drawString(this.font, trim(Currency.format(CurrencyClientCache.balance()), balanceWidth),
				balanceX, this.contentY + 15, COIN_ACCENTS[2], false);
		for (int i = 0; i < 4; i++) {
			int y = bankRowY(i);
			int accent = COIN_ACCENTS[i];
			AstralTheme.bevel(graphics, this.profileX, y, this.profileWidth, 32, CARD, false);
			graphics.fill(this.profileX + 1, y + 1, this.profileX + 3, y + 31, accent);
			graphics.renderItem(new ItemStack(Currency.coin(i)), this.profileX + MARGIN, y + GAP * 2);
			int textX = this.profileX + MARGIN + COIN_ICON + 4;
			// Row text is trimmed so it never runs under that row's count box.
			int textWidth = this.coinCounts[i].getX() - GAP - textX;
			String name = Currency.coin(i).getDescription().getString();
			graphics.drawString(this.font, trim(name, textWidth), textX, y + 5, accent, false);
			long unit = Currency.coinValue(Currency.coin(i));
			graphics.drawString(this.font, trim(Currency.format(unit) + " each | Have " + inventoryCoins(i), textWidth),
					textX, y + 18, MUTED, false);
		}
	}

	/**
	 * Places Set group on the rank card and two preference toggles in a row beneath it.
	 */
	private void addProfilePane(int x, int width) {
		this.profileX = x;
		this.profileWidth = width;
		this.setGroup = addRenderableWidget(new AstralButton("Set group", x + width - SET_GROUP_WIDTH - GAP * 2,
				groupCardY() + GAP * 2 + 2, SET_GROUP_WIDTH, 20, this::openGroupPicker));
		int settingsY = groupCardY() + GROUP_CARD + GAP;
		// The second toggle takes the remaining width so odd sizes still fill the row; width 301
		// gives 148 and 149.
		int toggleWidth = (width - GAP) / 2;
		addPreferenceToggle("Territory alerts", ClientFactionSettings.TERRITORY_NOTIFICATIONS, x, settingsY,
				toggleWidth, "Show entering/leaving territory notifications on this client.");
		addPreferenceToggle("Client sounds", ClientFactionSettings.CLIENT_SOUNDS, x + toggleWidth + GAP,
				settingsY, width - toggleWidth - GAP, "Play Astral notification, currency, and travel sounds. Minecraft sounds are unchanged.");
	}

	private void addPreferenceToggle(
			String label,
			ModConfigSpec.BooleanValue setting,
			int x,
			int y,
			int width,
			String tooltip) {
		// Flips and saves the client config, then rebuilds so the button label shows the new
		// state.
		AstralButton button = addRenderableWidget(new AstralButton(preferenceLabel(label, setting), x, y, width, 20, () -> {
			setting.set(!setting.get());
			ClientFactionSettings.SPEC.save();
			this.rebuildWidgets();
		}));
		button.setTooltip(Tooltip.create(Component.literal(tooltip)));
	}

	private static String preferenceLabel(String label, ModConfigSpec.BooleanValue setting) {
		return label + ": " + (setting.get() ? "On" : "Off");
	}

	/**
	 * Space left below the content start after the rank card, a margin and the 20-pixel toggle
	 * row, clamped to 80–106; a 240-high window gives 224 - 64 - 40 - 8 - 20 = 92.
	 */
	private int userCardHeight() {
		return Math.min(USER_CARD, Math.max(80, (this.frameY + this.frameHeight - MARGIN) - this.contentY - GROUP_CARD - MARGIN
				- 20));
	}

	private int groupCardY() {
		return this.contentY + userCardHeight() + GAP;
	}

	/**
	 * All three panes being null means init stopped early for lack of a directory, so the full
	 * layout is built now.
	 */
	public void refreshDirectory() {
		if (this.setGroup == null && this.deposit == null && this.resourcePane == null) {
			rebuildWidgets();
		}
		updateSetGroup();
	}

	/**
	 * Only adopts a new id when a profile is cached; a null profile keeps the previous selection.
	 */
	public void refreshProfile() {
		MemberProfilePayload profile = MemberClientCache.profile();
		if (profile != null) {
			this.selected = profile.id();
		}
		updateSetGroup();
	}

	public void refreshCurrency() {
		updateDeposit();
	}

	/**
	 * Shown only when the viewer may manage groups and the rank is not supplied by the permissions
	 * plugin.
	 */
	private void updateSetGroup() {
		if (this.setGroup == null) {
			return;
		}
		MemberDirectoryPayload directoryPayload = MemberClientCache.directory();
		MemberProfilePayload profile = MemberClientCache.profile();
		this.setGroup.visible = directoryPayload != null
				&& directoryPayload.canManageGroups()
				&& profile != null
				&& !profile.rankFromLuckPerms();
	}

	/**
	 * Deposit All needs any coin-valued stack held; a row's In needs that many coins carried, and
	 * Out needs balance of at least unit value times count, so ten coins worth 100 each need a
	 * balance of 1000.
	 */
	private void updateDeposit() {
		if (this.deposit == null || this.minecraft.player == null) {
			return;
		}
		this.deposit.active = hasCoins(this.minecraft.player.getInventory());
		if (this.tab == Tab.BANK) {
			for (int i = 0; i < 4; i++) {
				int count = coinCount(i);
				boolean valid = count > 0 && count <= 2304;
				if (this.coinDeposits[i] != null) {
					this.coinDeposits[i].active = valid && inventoryCoins(i) >= count;
				}
				if (this.coinWithdrawals[i] != null) {
					this.coinWithdrawals[i].active = valid && CurrencyClientCache.balance()
							>= Currency.coinValue(Currency.coin(i)) * count;
				}
			}
		}
	}

	/**
	 * Stops at the first non-empty stack with a positive coin value, checking main inventory then
	 * offhand.
	 */
	private static boolean hasCoins(Inventory inventory) {
		for (ItemStack stack : inventory.items) {
			if (!stack.isEmpty() && Currency.coinValue(stack.getItem()) > 0L) {
				return true;
			}
		}
		for (ItemStack stack : inventory.offhand) {
			if (!stack.isEmpty() && Currency.coinValue(stack.getItem()) > 0L) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Passes this screen as parent so the picker can return here.
	 */
	private void openGroupPicker() {
		MemberProfilePayload profile = MemberClientCache.profile();
		if (profile != null) {
			this.minecraft.setScreen(new GroupPickerScreen(this, profile.id(), profile.name(), profile.group()));
		}
	}

	/**
	 * The pre-increment makes the first request fire on tick 200, not on the first tick.
	 */
	@Override
	public void tick() {
		updateDeposit();
		if (this.resourcePane != null) {
			this.resourcePane.tick();
		}
		if (++this.ticks % REFRESH_TICKS == 0 && this.minecraft.player != null) {
			MemberClientCache.request(this.selected != null ? this.selected : this.minecraft.player.getUUID());
		}
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Backgrounds are drawn before super.render so widgets appear above them.
		AstralTheme.frame(graphics, this.frameX, this.frameY, this.frameWidth, this.frameHeight);
		MemberDirectoryPayload directoryPayload = MemberClientCache.directory();
		MemberProfilePayload profile = MemberClientCache.profile();
		if (directoryPayload != null) {
			graphics.fill(this.frameX + GAP, this.frameY + HEADER_HEIGHT + 1, this.frameX + this.frameWidth - GAP,
					this.frameY + HEADER_HEIGHT + 2, AstralTheme.BORDER);
			if (this.tab == Tab.BANK) {
				renderBank(graphics);
			} else if (this.resourcePane != null) {
				this.resourcePane.render(graphics);
			} else {
				renderCards(graphics, directoryPayload, profile);
			}
		}
		super.render(graphics, mouseX, mouseY, partialTick);
		// Title is vertically centred in the header; a 9-pixel font gives an offset of 9.
		graphics.drawString(this.font, this.title, this.frameX + MARGIN, this.frameY + (HEADER_HEIGHT - this.font.lineHeight) / 2, HEADING);
		renderCurrencyBadge(graphics);
		// Returns before tab text and tooltips, which all need the directory.
		if (directoryPayload == null) {
			graphics.drawCenteredString(this.font, "Loading member...", this.width / 2, this.frameY + 42, TEXT);
			return;
		}
		if (this.tab == Tab.PROFILE) {
			renderProfileText(graphics, directoryPayload, profile, mouseX, mouseY);
		}
		// Drawn last so the tooltip covers everything else.
		Component coinTip = coinTooltip(mouseX, mouseY);
		if (coinTip != null) {
			graphics.renderTooltip(this.font, coinTip, mouseX, mouseY);
		}
	}

	/**
	 * The header badge is checked on every tab; the bank icons and count boxes only on the bank
	 * tab.
	 */
	private Component coinTooltip(int mouseX, int mouseY) {
		// Badge coordinates start at Integer.MIN_VALUE, so no hit is possible before the badge is
		// first drawn.
		if (overCoin(this.badgeCoinX, this.badgeCoinY, mouseX, mouseY)) {
			return Component.literal("Bank balance: " + Currency.format(CurrencyClientCache.balance()));
		}
		if (this.tab != Tab.BANK) {
			return null;
		}
		// Matches the header coin drawn by renderBank at contentY + 6.
		if (overCoin(this.profileX + MARGIN, this.contentY + 6, mouseX, mouseY)) {
			return Component.literal("Bank balance: " + Currency.format(CurrencyClientCache.balance()));
		}
		for (int i = 0; i < 4; i++) {
			long unit = Currency.coinValue(Currency.coin(i));
			// Matches each row icon drawn at bankRowY(i) + 8.
			if (overCoin(this.profileX + MARGIN, bankRowY(i) + GAP * 2, mouseX, mouseY)) {
				int held = inventoryCoins(i);
				return Component.literal(Currency.coin(i).getDescription().getString() + ": " + Currency.format(unit)
						+ " each | Carrying " + held + " (" + Currency.format(unit * held) + ")");
			}
			if (this.coinCounts[i] != null && this.coinCounts[i].isMouseOver(mouseX, mouseY)) {
				// Shows the total value of the typed count, so "3" of a coin worth 100 reads as
				// 300.
				return Component.literal("Coin count (1-2304): " + Currency.format(unit * coinCount(i)));
			}
		}
		return null;
	}

	/**
	 * Half-open 16-by-16 box matching an item icon.
	 */
	private static boolean overCoin(int x, int y, int mouseX, int mouseY) {
		return mouseX >= x && mouseX < x + COIN_ICON && mouseY >= y && mouseY < y + COIN_ICON;
	}

	/** Coin icon position saved during the last badge render, for tooltips. */
	private int badgeCoinX = Integer.MIN_VALUE;
	private int badgeCoinY = Integer.MIN_VALUE;

	private void renderCurrencyBadge(GuiGraphics graphics) {
		String text = Currency.format(CurrencyClientCache.balance());
		int textWidth = this.font.width(text);
		int padX = MARGIN - 3;
		int badgeHeight = 14;
		int badgeWidth = textWidth + padX * 2 + COIN_ICON + 2;
		// The badge ends GAP to the left of the close button, and its width grows with the
		// formatted balance.
		int right = this.frameX + this.frameWidth - MARGIN - 20 - GAP;
		int left = right - badgeWidth;
		int top = this.frameY + (HEADER_HEIGHT - badgeHeight) / 2;
		graphics.fill(left, top, right, top + badgeHeight, CURRENCY_BADGE);
		this.badgeCoinX = left + 1;
		// The 16-pixel icon sits one pixel above the 14-pixel badge, overhanging it slightly.
		this.badgeCoinY = top - 1;
		graphics.renderItem(new ItemStack(Currency.coin(2)), this.badgeCoinX, this.badgeCoinY);
		graphics.drawString(this.font, text, left + padX + COIN_ICON + 2, top + (badgeHeight - this.font.lineHeight) / 2 + 1,
				CURRENCY_BADGE_TEXT, false);
	}

	private void renderCards(GuiGraphics graphics, MemberDirectoryPayload directoryPayload, MemberProfilePayload profile) {
		int right = this.profileX + this.profileWidth;
		/* User card on top, rank card below with a group-colored stripe. */
		AstralTheme.bevel(graphics, this.profileX, this.contentY, this.profileWidth, userCardHeight(), CARD, false);
		AstralTheme.bevel(graphics, this.profileX, groupCardY(), this.profileWidth, GROUP_CARD, CARD, false);
		int stripe = HEADING;
		// The stripe uses the group's dye colour only for ranks not supplied by the permissions
		// plugin; otherwise it stays the heading colour.
		if (profile != null && !profile.rankFromLuckPerms()) {
			stripe = groupColor(directoryPayload.group(profile.group()));
		}
		graphics.fill(this.profileX, groupCardY(), this.profileX + 3, groupCardY() + GROUP_CARD, stripe);
	}

	private void renderProfileText(GuiGraphics graphics, MemberDirectoryPayload directoryPayload,
			MemberProfilePayload profile, int mouseX, int mouseY) {
		// Details begin right of the model column: x + 50 + 16.
		int x = this.profileX;
		int y = this.contentY;
		int detailsX = x + BODY_WIDTH + MARGIN * 2;
		int detailsWidth = Math.max(1, this.profileWidth - BODY_WIDTH - MARGIN * 3);
		if (profile == null) {
			graphics.drawString(this.font, "Loading profile...", x + MARGIN, y + MARGIN, MUTED);
		} else {
			renderPreview(graphics, profile, x + MARGIN, y + MARGIN, x + MARGIN + BODY_WIDTH,
					y + userCardHeight() - MARGIN, mouseX, mouseY);
			String status = profile.online() ? "Online" : "Offline";
			// Status text is right-aligned, with a small coloured square just left of it.
			int statusX = x + this.profileWidth - MARGIN - this.font.width(status);
			graphics.fill(statusX - MARGIN, y + MARGIN + 1, statusX - 3, y + MARGIN + 6, profile.online() ? ONLINE : OFFLINE);
			graphics.drawString(this.font, status, statusX, y + MARGIN, profile.online() ? ONLINE : OFFLINE);
			// The name is trimmed to stop before the status square.
			graphics.drawString(this.font, trim(profile.name(), statusX - MARGIN - 4 - detailsX), detailsX, y + MARGIN, 0xFFFFFFFF);
			graphics.drawString(this.font, trim(profile.id().toString(), detailsWidth), detailsX, y + 20, MUTED);
			/* Online members show "now"; others show the time since they were last seen. */
			String lastSeen = profile.online() ? "now" : ago(profile.lastSeen());
			graphics.drawString(this.font, trim("First seen " + date(profile.firstSeen()) + " \u00b7 Last seen " + lastSeen, detailsWidth),
					detailsX, y + 32, TEXT);
			graphics.drawString(this.font,
					trim("Playtime " + playtime(profile.playtimeTicks()) + " \u00b7 Deaths " + profile.deaths(), detailsWidth),
					detailsX, y + 44, TEXT);
			/* HUD heart and armor sprites, up to ten of each. */
			if (profile.online()) {
				drawHearts(graphics, detailsX, y + 58, profile.health(), profile.maxHealth());
				drawArmor(graphics, detailsX, y + 70, profile.armor());
			}
		}

		int groupY = groupCardY();
		graphics.drawString(this.font, "RANK", x + MARGIN, groupY + MARGIN, HEADING);
		if (profile != null) {
			String label;
			if (profile.rankFromLuckPerms()) {
				label = profile.rank() + " (Perms API)";
			} else {
				MemberDirectoryPayload.GroupInfo group = directoryPayload.group(profile.group());
				label = profile.rank() + (group == null ? "" : " (weight " + group.weight() + ")");
			}
			// Reserves room for the Set group button only while it is visible.
			int buttonSpace = this.setGroup == null || !this.setGroup.visible ? 0 : SET_GROUP_WIDTH + GAP * 2;
			graphics.drawString(this.font, trim(label, this.profileWidth - 18 - buttonSpace),
					x + MARGIN, groupY + MARGIN * 2 + 6, TEXT);
		}
	}

	private void renderPreview(GuiGraphics graphics, MemberProfilePayload profile, int left, int top, int right,
			int bottom, int mouseX, int mouseY) {
		if (this.minecraft.level == null) {
			return;
		}
		// Reuses the entity while the same member is shown, keeping its skin lookup and pose.
		if (this.preview == null || !profile.id().equals(this.previewId)) {
			this.preview = new ProfilePreview(this.minecraft.level, new GameProfile(profile.id(), profile.name()));
			this.previewId = profile.id();
		}
		// Rotates the model toward the mouse inside the given box.
		InventoryScreen.renderEntityInInventoryFollowsMouse(graphics, left, top, right, bottom, BODY_SCALE,
				0.0625F, mouseX, mouseY, this.preview);
	}

	private void drawHearts(GuiGraphics graphics, int x, int y, float health, float maxHealth) {
		// Containers are half max health rounded up, clamped to 1–10; health 7 of 20 gives 10
		// containers with three full hearts, one half heart at the fourth, and the rest empty.
		int containers = Math.max(1, Math.min(MAX_ICONS, (int) Math.ceil(maxHealth / 2.0F)));
		for (int i = 0; i < containers; i++) {
			int ix = x + i * ICON_GAP;
			graphics.blitSprite(HEART_CONTAINER, ix, y, ICON, ICON);
			float remaining = health - i * 2.0F;
			if (remaining >= 2.0F) {
				graphics.blitSprite(HEART_FULL, ix, y, ICON, ICON);
			} else if (remaining >= 1.0F) {
				graphics.blitSprite(HEART_HALF, ix, y, ICON, ICON);
			}
		}
	}

	private void drawArmor(GuiGraphics graphics, int x, int y, int armor) {
		// Zero armor draws nothing; armor 5 gives three slots with remaining 5, 3 and 1, drawn
		// full, full and half.
		int slots = Math.max(0, Math.min(MAX_ICONS, (int) Math.ceil(armor / 2.0F)));
		for (int i = 0; i < slots; i++) {
			int ix = x + i * ICON_GAP;
			float remaining = armor - i * 2.0F;
			graphics.blitSprite(remaining >= 2.0F ? ARMOR_FULL : remaining >= 1.0F ? ARMOR_HALF : ARMOR_EMPTY,
					ix, y, ICON, ICON);
		}
	}

	static int groupColor(MemberDirectoryPayload.GroupInfo group) {
		// Unknown groups fall back to grey; the dye's text colour has no alpha, so it is forced
		// opaque.
		return group == null ? OFFLINE : 0xFF000000 | DyeColor.byId(group.colorId()).getTextColor();
	}

	private String trim(String text, int maxWidth) {
		// Cuts text at the pixel width without an ellipsis; width is kept at least 1.
		return this.font.plainSubstrByWidth(text, Math.max(1, maxWidth));
	}

	private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("MM/dd/yy");

	private static String date(long epochSecond) {
		// Non-positive timestamps mean no record and show "unknown"; dates use the client's time
		// zone.
		return epochSecond <= 0 ? "unknown" : LocalDate.ofInstant(Instant.ofEpochSecond(epochSecond),
				ZoneId.systemDefault()).format(DATE_FORMAT);
	}

	/** Coarse relative stamp for the last-seen line. */
	private static String ago(long epochSecond) {
		if (epochSecond <= 0) {
			return "unknown";
		}
		// A timestamp ahead of the client clock clamps to zero and reads "just now"; integer
		// division floors, so 7199 seconds shows "1h ago".
		long seconds = Math.max(0, Instant.now().getEpochSecond() - epochSecond);
		if (seconds < 60) {
			return "just now";
		}
		if (seconds < 3600) {
			return seconds / 60 + "m ago";
		}
		if (seconds < 86400) {
			return seconds / 3600 + "h ago";
		}
		return seconds / 86400 + "d ago";
	}

	private static String playtime(long ticks) {
		// At 1200 ticks per minute, 90000 ticks are 75 minutes and show "1h 15m".
		long minutes = ticks / 1200L;
		return minutes / 60 + "h " + minutes % 60 + "m";
	}

	/**
	 * Returning false keeps a singleplayer world running while the screen is open.
	 */
	@Override
	public boolean isPauseScreen() {
		return false;
	}
}

/*
 * Client screen that edits one shop-lock at a fixed position through a price field and Save,
 * Remove Lock and Cancel buttons. Save runs the field through ShopLock.parsePrice and, on a
 * non-negative result, sends SetShopLockPricePayload to the server. Remove Lock sends
 * RemoveShopLockPayload, and each of these two then closes the screen. Nothing here waits for a
 * server reply, so the only price this screen can reject is one parsePrice rejects. The error
 * string is set by a failed save and cleared by any later edit, and render shows either that error
 * or a live preview of the parsed price.
 */
package net.elleria.astral.shoplock.client.gui;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.client.gui.AstralButton;
import net.elleria.astral.client.gui.AstralEditBox;
import net.elleria.astral.client.gui.AstralScreen;
import net.elleria.astral.client.gui.AstralTheme;
import net.elleria.astral.shoplock.ShopLock;
import net.elleria.astral.shoplock.ShopLockSavedData;
import net.elleria.astral.shoplock.network.RemoveShopLockPayload;
import net.elleria.astral.shoplock.network.SetShopLockPricePayload;

/**
 * Lets the owner set a shop-lock's price per stack or remove the lock.
 * Does not pause the game.
 */
public final class ShopLockScreen extends AstralScreen {
    private static final int PANEL_WIDTH = 220;
    private static final int FIELD_HEIGHT = 20;
    private static final int BUTTON_WIDTH = 70;
    private static final int BUTTON_GAP = 5;

    private final BlockPos pos;
    /** The price the screen was opened with; the field's starting value. */
    private final long currentPrice;
    private EditBox priceBox;
    private String error = "";

    public ShopLockScreen(BlockPos pos, long price) {
        super(Component.literal("Shop Lock"));
        this.pos = pos;
        this.currentPrice = price;
    }

    @Override
    protected void init() {
        // Centres the panel horizontally, so a width of 420 gives left = (420 - 220) / 2 = 100.
        // Top sits 30 pixels above mid-height, and render must compute the same value so its text
        // lines up with the field.
        int left = (width - PANEL_WIDTH) / 2;
        int top = height / 2 - 30;

        // Keep whatever was typed across a resize instead of resetting it.
        String typed = priceBox == null ? ShopLock.plain(currentPrice) : priceBox.getValue();
        priceBox = new AstralEditBox(font, left, top, PANEL_WIDTH, FIELD_HEIGHT,
                Component.literal("Price per stack"));
        priceBox.setMaxLength(10);
        // Only digits and points can be typed; parsePrice decides what is valid.
        priceBox.setFilter(text -> text.matches("[0-9.]*"));
        priceBox.setValue(typed);
        // The responder is registered after setValue, so restoring the text does not wipe an
        // error; only a later edit clears it.
        priceBox.setResponder(text -> error = "");
        addRenderableWidget(priceBox);
        setInitialFocus(priceBox);

        // Buttons sit 24 pixels below the field, which leaves room for the status line that render
        // draws at top + FIELD_HEIGHT + 8.
        int buttonY = top + FIELD_HEIGHT + 24;
        addRenderableWidget(new AstralButton("Save", left, buttonY, BUTTON_WIDTH, FIELD_HEIGHT,
                this::save));
        addRenderableWidget(new AstralButton("Remove Lock", left + BUTTON_WIDTH + BUTTON_GAP, buttonY,
                BUTTON_WIDTH, FIELD_HEIGHT, this::removeLock));
        addRenderableWidget(new AstralButton("Cancel", left + (BUTTON_WIDTH + BUTTON_GAP) * 2, buttonY,
                BUTTON_WIDTH, FIELD_HEIGHT, this::onClose));
    }

    private void save() {
        long price = ShopLock.parsePrice(priceBox.getValue());
        // parsePrice reports bad input as a negative value; the screen then stays open and shows
        // the message instead of sending anything.
        if (price < 0) {
            error = ShopLockSavedData.Result.INVALID_PRICE.message();
            return;
        }
        PacketDistributor.sendToServer(new SetShopLockPricePayload(pos, price));
        onClose();
    }

    private void removeLock() {
        PacketDistributor.sendToServer(new RemoveShopLockPayload(pos));
        onClose();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Enter and numpad Enter are handled before super.keyPressed hands the key to the widgets,
        // so either one saves even while the field has focus.
        if (keyCode == InputConstants.KEY_RETURN || keyCode == InputConstants.KEY_NUMPADENTER) {
            save();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        AstralTheme.canvas(graphics, width, height);
        super.render(graphics, mouseX, mouseY, partialTick);

        int top = height / 2 - 30;
        graphics.drawCenteredString(font, "Shop Lock", width / 2, top - 40, AstralTheme.ACCENT);
        graphics.drawCenteredString(font, "Credits a buyer pays for each stack they take",
                width / 2, top - 20, AstralTheme.MUTED);

        // The field is parsed on every frame so the preview follows typing, but an error from a
        // failed save takes priority until the text changes.
        long preview = ShopLock.parsePrice(priceBox.getValue());
        String line = !error.isEmpty() ? error
                : preview >= 0 ? "Buyers pay " + ShopLock.label(preview) + " per stack"
                : "Use whole or half credits, like 12 or 12.5";
        graphics.drawCenteredString(font, line, width / 2, top + FIELD_HEIGHT + 8,
                !error.isEmpty() ? AstralTheme.ERROR : AstralTheme.TEXT);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

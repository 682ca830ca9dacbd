/*
 * Keeps an in-memory list of notification cards and draws them stacked downward from the top-left
 * corner. install points the notify payload callback at show, which prepends a timestamped entry,
 * so the newest card sits on top. render runs each frame: it first prunes expired or muted
 * entries, then walks the list. For each entry it turns the entry's age into an alpha and stacks
 * up to five cards. The static list is the only state shared between show and render.
 */
package net.elleria.astral.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.elleria.astral.faction.client.ClientFactionSettings;
import net.elleria.astral.notify.NotifyPayloads;
import net.elleria.astral.notify.NotifyType;

/** Corner stack of notify toasts: fades in, holds, fades out, later cards move up as earlier ones clear. */
public final class NotifToast {
    private NotifToast() {}

    /**
     * spawnedAt holds Util.getMillis() at arrival; every age, and so every alpha and expiry, is
     * measured from it.
     */
    private record Entry(NotifyType type, String message, long spawnedAt) {}

    private static final int MAX_VISIBLE = 5;
    /**
     * A card lives DISPLAY_MS + FADE_MS = 4300 ms in all: it fades in over 0–300, stays fully
     * opaque to 4000, then fades out over 4000–4300.
     */
    private static final long DISPLAY_MS = 4000;
    private static final long FADE_MS = 300;
    private static final int MARGIN = 6, PADDING_X = 8, CARD_HEIGHT = 20, GAP = 4;
    private static final int MIN_WIDTH = 120, MAX_WIDTH = 220;

    /**
     * Kept newest first. Its size is bounded only by the time-based pruning in render, not by
     * MAX_VISIBLE.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();

    public static void install() {
        NotifyPayloads.client = payload -> show(payload.notifyType(), payload.message());
    }

    public static void show(NotifyType type, String message) {
        // Territory notifications can be muted by the player; every other kind always shows.
        if (type == NotifyType.TERRITORY && !ClientFactionSettings.TERRITORY_NOTIFICATIONS.get()) return;
        // Inserting at index 0 makes the newest toast the first one drawn, at the top, and pushes
        // older ones down.
        ENTRIES.add(0, new Entry(type, message, Util.getMillis()));
    }

    public static void render(GuiGraphics gui, DeltaTracker deltaTracker) {
        if (Minecraft.getInstance().options.hideGui) return;
        long now = Util.getMillis();
        ENTRIES.removeIf(e -> now - e.spawnedAt() > DISPLAY_MS + FADE_MS
                // A toggle off mid-stream clears whatever territory toasts are already showing too.
                || (e.type() == NotifyType.TERRITORY
                && !ClientFactionSettings.TERRITORY_NOTIFICATIONS.get()));

        Font font = Minecraft.getInstance().font;
        int y = MARGIN;
        int shown = 0;
        for (Entry entry : ENTRIES) {
            // Entries beyond the fifth are not drawn this frame, but they stay listed and still
            // expire on schedule.
            if (shown >= MAX_VISIBLE) break;
            float alpha = visibility(now - entry.spawnedAt());
            // A just-added entry (age 0) has alpha 0, so it is skipped and takes no vertical space
            // for that frame.
            if (alpha <= 0f) continue;
            y += renderCard(gui, font, entry, MARGIN, y, alpha) + GAP;
            shown++;
        }
    }

    private static float visibility(long age) {
        // For example, age 150 gives 150 / 300 = 0.5, and age 4150 gives 1 - 150 / 300 = 0.5.
        if (age < FADE_MS) return age / (float) FADE_MS;
        if (age > DISPLAY_MS) return Math.max(0f, 1f - (age - DISPLAY_MS) / (float) FADE_MS);
        return 1f;
    }

    private static int renderCard(GuiGraphics gui, Font font, Entry entry, int x, int y, float alpha) {
        // The text area is capped at 220 - 16 - 4 = 200 pixels, the extra 4 covering the 3-pixel
        // accent strip. A 50-pixel message gives max(120, 70) = 120 wide.
        int textWidth = Math.min(MAX_WIDTH - PADDING_X * 2 - 4, font.width(entry.message()));
        int width = Math.max(MIN_WIDTH, textWidth + PADDING_X * 2 + 4);
        int height = CARD_HEIGHT;
        // Alpha 0.5 gives 127 << 24 = 0x7F000000, which is ORed onto each opaque RGB below.
        int fade = ((int) (alpha * 255)) << 24;

        gui.fill(x, y, x + width, y + height, fade | 0x1C1D1F);
        gui.renderOutline(x, y, width, height, fade | 0x383A3E);
        // Masking the accent to 24 bits drops any alpha it carries, so the fade alone sets the
        // strip's opacity.
        gui.fill(x, y, x + 3, y + height, fade | (entry.type().accent() & 0xFFFFFF));

        int textColor = fade | 0xE7E8EA;
        gui.drawString(font, trim(font, entry.message(), width - PADDING_X * 2 - 4),
                x + PADDING_X + 3, y + (height - 8) / 2, textColor, false);
        return height;
    }

    private static String trim(Font font, String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        // Space for four dots is reserved while three are appended, leaving a little slack after
        // the ellipsis.
        return font.plainSubstrByWidth(text, Math.max(0, maxWidth - font.width("...."))) + "...";
    }
}

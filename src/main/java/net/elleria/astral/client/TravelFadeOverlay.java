/*
 * On a travel-effect payload, plays a whoosh and draws a full-screen black overlay that ramps up,
 * holds, then ramps down. install routes the payload to trigger, which records the start time.
 * render, called per frame, derives alpha from the elapsed time and resets the timestamp once the
 * timeline ends, so idle frames draw nothing.
 */
package net.elleria.astral.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.elleria.astral.member.network.MemberPayloads;
import net.elleria.astral.notify.ModSounds;

/** Timeline: whoosh on trigger, fade up (0-300ms, 0->100%), hold black, then
 * fade out (2020-2520ms, 100->0%). */
public final class TravelFadeOverlay {
    private static final long DURATION_MS = 2520;
    private static final long FADE_IN_MS = 300;
    private static final long FADE_OUT_MS = 500;
    /**
     * -1 means idle. A trigger during a fade simply restarts the timeline from zero.
     */
    private static long triggeredAt = -1L;

    private TravelFadeOverlay() {}

    public static void install() {
        MemberPayloads.clientTravelEffect = payload -> trigger();
    }

    private static void trigger() {
        triggeredAt = Util.getMillis();
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(ModSounds.WHOOSH.get(), 1f, 1f));
    }

    public static void render(GuiGraphics gui, DeltaTracker deltaTracker) {
        if (triggeredAt < 0) return;
        long age = Util.getMillis() - triggeredAt;
        if (age >= DURATION_MS) {
            triggeredAt = -1L;
            return;
        }
        float alpha;
        if (age < FADE_IN_MS) {
            alpha = age / (float) FADE_IN_MS;
        } else if (age > DURATION_MS - FADE_OUT_MS) {
            // For example, age 2270 gives (2520 - 2270) / 500 = 0.5, so the alpha byte is 127.
            alpha = (DURATION_MS - age) / (float) FADE_OUT_MS;
        } else {
            alpha = 1f;
        }
        // Only the alpha byte is set, so the fill is pure black at the computed opacity.
        int black = ((int) (Math.clamp(alpha, 0f, 1f) * 255)) << 24;
        Window window = Minecraft.getInstance().getWindow();
        gui.fill(0, 0, window.getGuiScaledWidth(), window.getGuiScaledHeight(), black);
    }
}

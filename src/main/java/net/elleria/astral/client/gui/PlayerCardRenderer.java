package net.elleria.astral.client.gui;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.resources.PlayerSkin;

/**
 * Draws a small player identity card: the player's face in a bevelled box, their name and an
 * optional detail line.
 */
public final class PlayerCardRenderer {
    private PlayerCardRenderer() {}

    /**
     * Paints one player card at ({@code x},{@code y}) of {@code width}.
     * {@code trailingWidth} leaves room at the right for the caller to draw over.
     */
    public static void draw(GuiGraphics graphics, Minecraft mc, int x, int y, int width, int trailingWidth,
                            String name, UUID id, String detail, int detailColor, boolean highlighted) {
        // Card height is fixed at 28 px, which fits a 20 px face with 4 px padding.
        AstralTheme.bevel(graphics, x, y, width, 28, highlighted ? AstralTheme.HOVER : AstralTheme.INSET, false);
        PlayerSkin skin = mc.getSkinManager().getInsecureSkin(new GameProfile(id, name));
        PlayerFaceRenderer.draw(graphics, skin, x + 4, y + 4, 20);
        // Text starts at x + 28 and stays 4 px clear of the trailing area: width 200 with trailing
        // 40 leaves 128 px. It is never below 1.
        int textWidth = Math.max(1, width - 32 - trailingWidth);
        graphics.drawString(mc.font, mc.font.plainSubstrByWidth(name, textWidth), x + 28, y + 4, 0xFFFFFF);
        // Without a detail, only the name line is drawn.
        if (detail != null) {
            graphics.drawString(mc.font, mc.font.plainSubstrByWidth(detail, textWidth), x + 28, y + 15, detailColor);
        }
    }
}

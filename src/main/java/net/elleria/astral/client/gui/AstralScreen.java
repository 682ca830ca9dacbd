package net.elleria.astral.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Base screen that suppresses the vanilla background behind its content. */
public abstract class AstralScreen extends Screen {

    /**
     * Subclasses must paint any backdrop themselves, because renderBackground is final and draws
     * nothing.
     */
    protected AstralScreen(Component title) {
        super(title);
    }

    /** Final and empty so no Astral screen draws the vanilla background. */
    @Override
    public final void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}

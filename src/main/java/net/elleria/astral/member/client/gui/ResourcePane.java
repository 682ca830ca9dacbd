/*
 * Client panel for the resource-world expedition that shows the snapshot held in MemberClientCache
 * and the map held in ResourceMapCache, and sends requests to the server. Each request sends the
 * current page, the travel and return flags and the cached map version, then marks the pane
 * pending, which disables every button until refreshed() reads the new snapshot. tick resends the
 * request after 20 ticks while pending and after 200 ticks otherwise, so the pane keeps polling.
 * All layout is fixed in the constructor: a header card with the travel button and status text, a
 * map card to its right when there is room, a scrollable detail list and pager buttons along the
 * bottom. tick, render, scroll and refreshed are driven by the owning screen.
 */
package net.elleria.astral.member.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.client.gui.AstralButton;
import net.elleria.astral.client.gui.AstralTheme;
import net.elleria.astral.currency.client.CurrencyClientCache;
import net.elleria.astral.member.client.MemberClientCache;
import net.elleria.astral.member.client.ResourceMapCache;
import net.elleria.astral.member.network.RequestResourcePayload;
import net.elleria.astral.member.network.ResourceMapPayload;
import net.elleria.astral.member.network.ResourceSnapshotPayload;
import net.elleria.astral.member.resource.ResourceTravel;

/** Resource expedition panel: travel controls, world map preview and paged details. */
final class ResourcePane {
    private static final int PAD = 8;
    private static final int GAP = 4;
    private static final int CONTROL_HEIGHT = 20;
    private static final int ICON = 16;
    private static final int INDENT = 10;

    private final Font font;
    private final int x;
    private final int y;
    private final int width;
    private final int bottom;
    private final int listTop;
    private final int listBottom;
    private final int statusY;
    private final int lineHeight;
    private final int mapSize;
    private final int headerWidth;
    private final int mapCardWidth;
    private final AstralButton teleport;
    private final AstralButton previous;
    private final AstralButton next;
    private final Runnable onTeleport;
    /**
     * Zero-based page that the next request asks for. Pager clicks change it at once, and
     * refreshed() resets it to the server's page.
     */
    private int page;
    private int scroll;
    private int ticks;
    /**
     * Starts at -1, so the first snapshot always counts as a page change and resets scroll.
     */
    private int displayedPage = -1;
    /**
     * True from a request until refreshed(). While it is true, buttons are disabled and tick
     * retries sooner.
     */
    private boolean pending;

    /**
     * One screen row of the detail list after wrapping. textX is an absolute x position, and the
     * icon is set only on the first wrapped row of a source row.
     */
    private record Line(ItemStack icon, FormattedCharSequence text, int textX) {}

    ResourcePane(
            Font font,
            int x,
            int y,
            int width,
            int bottom,
            Consumer<AbstractWidget> add,
            Runnable onTeleport) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.bottom = bottom;
        this.onTeleport = onTeleport;
        // Rows are at least 16 px tall so item icons fit.
        lineHeight = Math.max(font.lineHeight, ICON);
        // Map side is capped at 96 px, by the width left after reserving 180 px for the header,
        // and by a third of the height above the controls. For example, width 400, y 0 and bottom
        // 300 give min(96, 216, 92) = 92.
        mapSize = Math.min(96, Math.min(Math.max(0, width - 180 - GAP), Math.max(0, (bottom - y - CONTROL_HEIGHT - GAP) / 3)));
        // Below 40 px the map is dropped and the header takes the full width. Otherwise the card
        // is at least 100 px wide: for a 92 px map, max(100, 108) = 108.
        mapCardWidth = mapSize >= 40 ? Math.max(100, mapSize + PAD * 2) : 0;
        headerWidth = mapCardWidth > 0 ? width - mapCardWidth - GAP : width;
        // The travel button sits below two text lines: the title and the destination.
        int headerBottom = y + PAD + (font.lineHeight + GAP) * 2 + GAP;
        teleport = new AstralButton("Travel \u00b7 \u00a420", x + PAD, headerBottom,
                Math.min(150, headerWidth - PAD * 2), CONTROL_HEIGHT, () -> {
            if (inResourceWorld()) {
                request(false, true);
            } else {
                request(true, false);
            }
            onTeleport.run();
        });
        statusY = headerBottom + CONTROL_HEIGHT + GAP;
        int headerEnd = statusY + font.lineHeight * 2 + PAD + GAP;
        // With a map, the list starts below the map plus two text lines and a control height.
        // Taking the larger of this and the header end makes both cards end at the same y, since
        // both are drawn down to listTop - GAP.
        int mapListTop = mapSize >= 40
                ? y + mapSize + font.lineHeight * 2 + CONTROL_HEIGHT
                : y;
        listTop = Math.max(headerEnd, mapListTop);
        // If there is no room, listBottom equals listTop and render skips the list entirely.
        listBottom = Math.max(listTop, bottom - CONTROL_HEIGHT - GAP);
        // Both pager buttons change page first, so the request carries the new page. Their active
        // flags in updateButtons keep page within range.
        previous = new AstralButton("<", x, bottom - CONTROL_HEIGHT, 24, CONTROL_HEIGHT, () -> {
            page--;
            request(false, false);
        });
        next = new AstralButton(">", x + width - 24, bottom - CONTROL_HEIGHT, 24, CONTROL_HEIGHT, () -> {
            page++;
            request(false, false);
        });
        add.accept(teleport);
        add.accept(previous);
        add.accept(next);
        // Starts on the cached snapshot's page so a reopened pane keeps its place, then requests
        // fresh data at once.
        ResourceSnapshotPayload snapshot = MemberClientCache.resource();
        page = snapshot == null ? 0 : snapshot.page();
        request(false, false);
    }

    private boolean inResourceWorld() {
        ResourceSnapshotPayload snapshot = MemberClientCache.resource();
        LocalPlayer player = Minecraft.getInstance().player;
        // The player counts as on an expedition when their current dimension id string equals the
        // snapshot's dimension.
        return snapshot != null
                && player != null
                && player.level().dimension().location().toString().equals(snapshot.dimension());
    }

    private void request(boolean travel, boolean returnHome) {
        pending = true;
        // Resetting ticks makes the poll timer count from the latest request, whatever sent it.
        ticks = 0;
        PacketDistributor.sendToServer(new RequestResourcePayload(page, travel, returnHome, ResourceMapCache.version()));
        updateButtons();
    }

    void refreshed() {
        ResourceSnapshotPayload snapshot = MemberClientCache.resource();
        if (snapshot != null) {
            // Scroll resets only when the page actually changes, so periodic refreshes of the same
            // page keep the reader's position.
            if (snapshot.page() != displayedPage) {
                scroll = 0;
            }
            page = snapshot.page();
            displayedPage = page;
        }
        pending = false;
        updateButtons();
    }

    void tick() {
        updateButtons();
        // At the normal 20 ticks per second, a pending request is retried about every second and
        // an idle pane polls about every ten seconds.
        if (++ticks >= (pending ? 20 : 200)) {
            request(false, false);
        }
    }

    private void updateButtons() {
        ResourceSnapshotPayload snapshot = MemberClientCache.resource();
        boolean expedition = inResourceWorld();
        teleport.setMessage(Component.literal(expedition ? "Return \u00b7 Free" : "Travel \u00b7 \u00a420"));
        // Returning home needs only a snapshot. Travelling also needs an empty server status and a
        // balance of at least ResourceTravel.COST.
        teleport.active = !pending
                && snapshot != null
                && (expedition || (snapshot.status().isEmpty() && CurrencyClientCache.balance() >= ResourceTravel.COST));
        previous.active = !pending && snapshot != null && page > 0;
        // With pages() of 0 or 1, next stays disabled.
        next.active = !pending && snapshot != null && page < snapshot.pages() - 1;
    }

    private static String worldName(String dimension) {
        int colon = dimension.indexOf(':');
        // Strips the namespace, so "minecraft:overworld" gives "overworld". A string with no
        // colon, or one ending in a colon, is returned whole.
        return colon < 0 || colon == dimension.length() - 1 ? dimension : dimension.substring(colon + 1);
    }

    private static ItemStack iconOf(String id) {
        if (id.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // An empty id, an id that fails to parse or an unknown item all give an empty stack, so no
        // icon is drawn.
        ResourceLocation key = ResourceLocation.tryParse(id);
        return key == null
                ? ItemStack.EMPTY
                : BuiltInRegistries.ITEM.getOptional(key).map(ItemStack::new).orElse(ItemStack.EMPTY);
    }

    private List<Line> lines() {
        ResourceSnapshotPayload snapshot = MemberClientCache.resource();
        List<Line> result = new ArrayList<>();
        if (snapshot == null) {
            return result;
        }
        for (ResourceSnapshotPayload.Row row : snapshot.rows()) {
            // Rows with empty text become blank spacer lines.
            if (row.text().isEmpty()) {
                result.add(new Line(ItemStack.EMPTY, FormattedCharSequence.EMPTY, x + PAD));
                continue;
            }
            ItemStack icon = iconOf(row.icon());
            // Text is shifted past the icon column when there is an icon or any indent, so
            // indented rows line up even without an icon. For example, indent 1 with an icon gives
            // textX = x + 8 + 10 + 20.
            boolean column = !icon.isEmpty() || row.indent() > 0;
            int textX = x + PAD + row.indent() * INDENT + (column ? ICON + GAP : 0);
            List<FormattedCharSequence> wrapped = font.split(
                    Component.literal(row.text()),
                    Math.max(1, x + width - PAD - GAP - 3 - textX));
            for (int index = 0; index < wrapped.size(); index++) {
                result.add(new Line(index == 0 ? icon : ItemStack.EMPTY, wrapped.get(index), textX));
            }
        }
        return result;
    }

    private int visibleRows() {
        // Whole rows that fit inside the list padding. For example, a 150 px list with 16 px rows
        // gives (150 - 16) / 16 = 8.
        return Math.max(0, (listBottom - listTop - PAD * 2) / lineHeight);
    }

    /**
     * Consumes the wheel only when the mouse is over the list. Each notch moves three lines, and a
     * positive amount scrolls toward the top, clamped to the last full page of lines.
     */
    boolean scroll(double mouseX, double mouseY, double amount) {
        if (mouseX < x
                || mouseX >= x + width
                || mouseY < listTop
                || mouseY >= listBottom) {
            return false;
        }
        scroll = Math.clamp(scroll - (int) Math.signum(amount) * 3, 0,
                Math.max(0, lines().size() - visibleRows()));
        return true;
    }

    private void renderMap(GuiGraphics graphics) {
        if (mapSize < 40) {
            return;
        }
        int cardX = x + width - mapCardWidth;
        // The card's height matches the header card's: both end GAP px above listTop.
        AstralTheme.bevel(graphics, cardX, y, mapCardWidth, listTop - y - GAP, AstralTheme.INSET, false);
        graphics.drawString(font, "WORLD SCOUT",
                cardX + (mapCardWidth - font.width("WORLD SCOUT")) / 2,
                y + GAP, AstralTheme.ACCENT, false);
        int mapX = cardX + (mapCardWidth - mapSize) / 2;
        int mapY = y + font.lineHeight + PAD;
        AstralTheme.bevel(graphics, mapX, mapY, mapSize, mapSize, AstralTheme.INSET, false);
        ResourceMapPayload map = ResourceMapCache.data();
        ResourceSnapshotPayload snapshot = MemberClientCache.resource();
        // The map counts only if it is for the snapshot's dimension. A map left from another world
        // falls through to "Loading map".
        boolean live = map != null && snapshot != null && map.dimension().equals(snapshot.dimension());
        if (live && ResourceMapCache.hasImage()) {
            // checkerboard backdrop behind transparent map pixels
            for (int row = 0; row < mapSize - GAP; row += 8) {
                for (int column = 0; column < mapSize - GAP; column += 8) {
                    if ((row / 8 + column / 8) % 2 == 0) {
                        graphics.fill(mapX + GAP / 2 + column,
                                mapY + GAP / 2 + row,
                                mapX + GAP / 2 + Math.min(column + 8, mapSize - GAP),
                                mapY + GAP / 2 + Math.min(row + 8, mapSize - GAP),
                                0xFF1C1D1F);
                    }
                }
            }
            // Blending lets the checkerboard show through the map's transparent pixels. It is
            // switched off again right after the blit.
            RenderSystem.enableBlend();
            // Scales the whole map.size() square texture into the (mapSize - GAP) square inside
            // the frame.
            graphics.blit(ResourceMapCache.TEXTURE, mapX + GAP / 2, mapY + GAP / 2,
                    mapSize - GAP, mapSize - GAP, 0.0F, 0.0F, map.size(), map.size(), map.size(), map.size());
            RenderSystem.disableBlend();
            String coverage = map.refreshing()
                    ? "Updating"
                    : Math.round(map.coverage() * 100.0) + "% mapped";
            graphics.drawString(font, coverage, cardX + (mapCardWidth - font.width(coverage)) / 2, mapY + mapSize + GAP, AstralTheme.MUTED, false);
        } else {
            // The switch is reached only when live is true, so map is non-null there. It runs both
            // for known status codes and when no image has arrived yet. Unknown codes show "Map
            // unavailable".
            String status = !live
                    ? "Loading map"
                    : switch (map.status()) {
                case "building" -> "Building preview";
                case "no_terrain" -> "No terrain explored yet";
                case "resetting" -> "World resetting";
                case "not_loaded" -> "World not loaded";
                case "closed" -> "World closed";
                default -> "Map unavailable";
            };
            var lines = font.split(Component.literal(status), Math.max(1, mapSize - PAD));
            // Caps the wrapped lines so the status text stays inside the map frame.
            int maxLines = Math.max(1, (mapSize - PAD) / font.lineHeight);
            for (int index = 0; index < Math.min(lines.size(), maxLines); index++) {
                graphics.drawString(font, lines.get(index), mapX + GAP,
                        mapY + GAP + index * font.lineHeight, AstralTheme.MUTED);
            }
        }
    }

    void render(GuiGraphics graphics) {
        ResourceSnapshotPayload snapshot = MemberClientCache.resource();
        AstralTheme.bevel(graphics, x, y, headerWidth, listTop - y - GAP, AstralTheme.INSET, false);
        // A 2 px accent bar down the header card's left edge.
        graphics.fill(x + 1, y + PAD, x + 3, listTop - GAP - PAD, AstralTheme.ACCENT);
        graphics.renderItem(new ItemStack(Items.COMPASS), x + PAD, y + PAD);
        int textX = x + PAD + ICON + GAP;
        graphics.drawString(font, font.plainSubstrByWidth("RESOURCE EXPEDITION", Math.max(1, headerWidth - PAD * 2 - ICON - GAP)),
                textX, y + PAD, AstralTheme.ACCENT, false);
        String destination = snapshot == null
                ? "Finding your destination..."
                : "none".equals(snapshot.dimension()) ? "Expedition closed" : worldName(snapshot.dimension());
        graphics.drawString(font, font.plainSubstrByWidth(destination, Math.max(1, headerWidth - PAD * 2 - ICON - GAP)),
                textX, y + PAD + font.lineHeight + GAP, AstralTheme.TEXT, false);
        // Message priority is: pending request, then no snapshot, then being in the resource
        // world, then the server's status. An empty status is replaced below by a balance hint.
        String message = pending
                ? "Checking the route..."
                : snapshot == null
                ? "Waiting for server..."
                : inResourceWorld() ? "Ready to head home?" : snapshot.status();
        if (message.isEmpty()) {
            message = CurrencyClientCache.balance() < ResourceTravel.COST
                    ? "You need 20 banked credits."
                    : "Your next adventure awaits.";
        }
        var statusLines = font.split(Component.literal(message), Math.max(1, headerWidth - PAD * 2));
        // At most two lines, matching the two lines reserved at statusY when headerEnd was
        // computed.
        for (int index = 0; index < Math.min(2, statusLines.size()); index++) {
            graphics.drawString(font, statusLines.get(index), x + PAD, statusY + index * font.lineHeight,
                    AstralTheme.MUTED);
        }
        renderMap(graphics);
        if (listBottom > listTop) {
            AstralTheme.bevel(graphics, x, listTop, width, listBottom - listTop, AstralTheme.INSET, false);
            List<Line> lines = lines();
            int visible = visibleRows();
            int maxScroll = Math.max(0, lines.size() - visible);
            // Scroll is re-clamped every frame because a refresh can shorten the list.
            scroll = Math.clamp(scroll, 0, maxScroll);
            // The scissor keeps icons and text inside the list's 2 px bevel.
            graphics.enableScissor(x + 2, listTop + 2, x + width - 2, listBottom - 2);
            for (int row = 0; row < visible && scroll + row < lines.size(); row++) {
                Line line = lines.get(scroll + row);
                int lineY = listTop + PAD + row * lineHeight;
                if (!line.icon().isEmpty()) {
                    // The icon sits in the column just left of textX that lines() reserved.
                    graphics.renderItem(line.icon(), line.textX() - ICON - GAP, lineY);
                }
                graphics.drawString(font, line.text(), line.textX(),
                        lineY + (lineHeight - font.lineHeight) / 2,
                        AstralTheme.TEXT);
            }
            if (maxScroll > 0 && visible > 0) {
                int track = listBottom - listTop - PAD * 2;
                // Thumb length is proportional to the visible share of lines, with a minimum of 8
                // px. For example, a 134 px track, 8 visible rows and 20 lines give 53 px, moved
                // by (134 - 53) × scroll / 12.
                int thumb = Math.max(8, track * visible / lines.size());
                int thumbY = listTop + PAD + (track - thumb) * scroll / maxScroll;
                graphics.fill(x + width - PAD - 3, thumbY, x + width - PAD, thumbY + thumb, AstralTheme.ACCENT);
            }
            graphics.disableScissor();
        }
        String footer = snapshot == null
                ? ""
                : "Page " + (snapshot.page() + 1) + "/" + snapshot.pages() + " | Scroll for details";
        graphics.drawCenteredString(font, font.plainSubstrByWidth(footer, Math.max(1, width - PAD * 8)),
                x + width / 2, bottom - CONTROL_HEIGHT + (CONTROL_HEIGHT - font.lineHeight) / 2,
                AstralTheme.MUTED);
    }
}

/*
 * Draws a block-resolution map around a movable centre, built from loaded chunks and uploaded to
 * one static GPU texture shared by all instances. Claim tints come from the FactionClientCache
 * snapshot, but only when refresh runs. Conquest pulses with mm:ss timers, chunk grid lines, the
 * selected-chunk outline and the player's face are drawn over the terrain. A bottom strip reports
 * the selected chunk. Clicking selects a chunk and reports it through parent.setStatus. Dragging
 * and the arrow keys pan, and the wheel and the +/- keys zoom between 3 and 12 pixels per block.
 * viewState and the ViewState constructor carry the view over to a rebuilt widget.
 */
package net.elleria.astral.faction.client.gui;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;
import net.elleria.astral.client.gui.AstralTheme;
import net.elleria.astral.faction.ClaimRange;
import net.elleria.astral.faction.client.FactionClientCache;

/** Block-map worldspace view centered on the viewer's position. */
public final class ChunkMapWidget extends AbstractWidget {
    /**
     * Centre in blocks, selection in chunk coordinates, and zoom as pixels per block.
     */
    public record ViewState(int centerX, int centerZ, int selectedX, int selectedZ, int zoom) {}

    private final FactionScreen parent;
    private final int actionHeight;
    /**
     * Claims in the current dimension only, keyed by ChunkPos long; rebuilt only by refresh.
     */
    private final Map<Long, ClaimStyle> owners = new HashMap<>();
    private int centerBlockX;
    private int centerBlockZ;
    private int selectedX;
    private int selectedZ;
    private int gridX;
    private int gridY;
    private int gridWidth;
    private int gridHeight;
    private int columns;
    private int rows;
    /**
     * Screen pixels per block; zoom input keeps it between 3 and 12.
     */
    private int blockPixels = 5;
    /**
     * Drag pixels not yet applied as a whole-block pan.
     */
    private double dragX;
    private double dragY;
    private boolean fullBleed;

    public ChunkMapWidget(int x, int y, int width, int height, int actionHeight, FactionScreen parent) {
        super(x, y, width, height, Component.literal(
                "Full-width block-colour map. Drag or arrow keys pan; mouse wheel zooms."));
        this.parent = parent;
        this.actionHeight = actionHeight;
        recenter();
        refresh();
    }

    public ChunkMapWidget(int x, int y, int width, int height, int actionHeight, FactionScreen parent, ViewState state) {
        // Runs the player recenter and claim refresh first, then overwrites the view with the
        // saved state.
        this(x, y, width, height, actionHeight, parent);
        centerBlockX = state.centerX;
        centerBlockZ = state.centerZ;
        selectedX = state.selectedX;
        selectedZ = state.selectedZ;
        blockPixels = state.zoom;
    }

    /** Borderless mode: the map fills its given area edge to edge. */
    public ChunkMapWidget fullBleed() {
        fullBleed = true;
        return this;
    }

    public void refresh() {
        // The map is left with no claims when there is no snapshot or no level.
        owners.clear();
        final Minecraft mc = Minecraft.getInstance();
        final var snapshot = FactionClientCache.snapshot();
        if (snapshot != null && mc.level != null) {
            snapshot.claims().stream()
                    .filter(c -> c.dimension().equals(mc.level.dimension().location()))
                    .forEach(c -> owners.put(c.chunk(), new ClaimStyle(c.factionId(), c.bannerColorId())));
        }
    }

    public void recenter() {
        final LocalPlayer player = Minecraft.getInstance().player;
        // With no player the previous centre and selection stay, which are zero on first
        // construction.
        if (player != null) {
            centerBlockX = player.getBlockX();
            centerBlockZ = player.getBlockZ();
            selectedX = player.chunkPosition().x;
            selectedZ = player.chunkPosition().z;
        }
    }

    public boolean selectedWithinClaimRange() {
        final LocalPlayer player = Minecraft.getInstance().player;
        // Range is judged from the player's current chunk, so the result changes as the player
        // moves; it is false with no player.
        return player != null && ClaimRange.contains(player.chunkPosition(), new ChunkPos(selectedX, selectedZ));
    }

    public int selectedX() {
        return selectedX;
    }

    public int selectedZ() {
        return selectedZ;
    }

    public UUID selectedOwner() {
        final ClaimStyle claim = owners.get(ChunkPos.asLong(selectedX, selectedZ));
        // Null means the selected chunk has no claim known in this dimension.
        return claim == null ? null : claim.factionId;
    }

    public ViewState viewState() {
        return new ViewState(centerBlockX, centerBlockZ, selectedX, selectedZ, blockPixels);
    }

    public void pan(int chunksX, int chunksZ) {
        // Chunk steps become 16-block steps of the centre; the selection does not move.
        centerBlockX += chunksX * 16;
        centerBlockZ += chunksZ * 16;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        final Minecraft mc = Minecraft.getInstance();
        graphics.fill(getX(), getY(), getRight(), getBottom(), AstralTheme.INSET);
        if (fullBleed) {
            // Rounds up so the grid covers the widget; e.g. width 203 at 5 px gives 41 columns
            // (205 px), and gridX = getX() - 1.
            columns = Math.max(1, (width + blockPixels - 1) / blockPixels);
            rows = Math.max(1, (height + blockPixels - 1) / blockPixels);
            gridWidth = columns * blockPixels;
            gridHeight = rows * blockPixels;
            // Centered (may overhang the widget; the terrain is clipped to it below).
            gridX = getX() - (gridWidth - width) / 2;
            gridY = getY() - (gridHeight - height) / 2;
        } else {
            // The framed layout keeps 4 px margins, leaves room below for the action strip, and
            // centers the whole-block grid in what remains.
            final int terrainHeight = Math.max(1, height - actionHeight - 8);
            columns = Math.max(1, (width - 8) / blockPixels);
            rows = Math.max(1, terrainHeight / blockPixels);
            gridWidth = columns * blockPixels;
            gridHeight = rows * blockPixels;
            gridX = getX() + (width - gridWidth) / 2;
            gridY = getY() + 4 + (terrainHeight - gridHeight) / 2;
            // Two nested fills make a 2 px border around the grid.
            graphics.fill(gridX - 2, gridY - 2, gridX + gridWidth + 2, gridY + gridHeight + 2, AstralTheme.BORDER);
            graphics.fill(gridX - 1, gridY - 1, gridX + gridWidth + 1, gridY + gridHeight + 1, AstralTheme.BORDER);
        }
        // Terrain can overhang the widget when centred (fullBleed); never paint outside it.
        graphics.enableScissor(Math.max(gridX, getX()), Math.max(gridY, getY()),
                Math.min(gridX + gridWidth, getRight()), Math.min(gridY + gridHeight, getBottom()));
        final var snapshot = FactionClientCache.snapshot();
        // Maps chunk to remaining seconds for conquests in this dimension; it is rebuilt every
        // frame.
        final Map<Long, Integer> conquering = new HashMap<>();
        if (mc.level != null) {
            for (final var entry : FactionClientCache.conquestMap().entries()) {
                if (entry.dimension().equals(mc.level.dimension().location())) {
                    conquering.put(entry.chunk(), entry.remainingSeconds());
                }
            }
        }
        // Alpha swings between 20 and 80 with a period of about 1.26 s; it is zero when nothing is
        // being conquered.
        final int pulse = conquering.isEmpty() ? 0 : (int) (50 + 30 * Math.sin(System.currentTimeMillis() / 200.0));
        // The centre block lands in column columns/2; e.g. centre 100 with 41 columns gives startX
        // 80.
        final int startX = centerBlockX - columns / 2;
        final int startZ = centerBlockZ - rows / 2;
        // Base layer: baked real-terrain texture (dithered relief shading).
        if (bakeTerrain(mc, startX, startZ)) {
            // Only the top-left columns-by-rows texels are sampled from the possibly larger
            // texture, one texel per block.
            graphics.blit(TERRAIN_TEXTURE, gridX, gridY, gridWidth, gridHeight, 0.0F, 0.0F, columns, rows,
                    textureWidth, textureHeight);
        } else {
            graphics.fill(gridX, gridY, gridX + gridWidth, gridY + gridHeight, 0xFF17181A); // void
        }
        for (final var claim : owners.entrySet()) {
            final ChunkPos chunk = new ChunkPos(claim.getKey());
            final int blockX = chunk.x * 16 - startX;
            final int blockZ = chunk.z * 16 - startZ;
            // Skips claims whose 16-block span misses the view; partial overlaps are drawn and the
            // scissor clips them.
            if (blockX >= columns || blockX + 16 <= 0 || blockZ >= rows || blockZ + 16 <= 0) {
                continue;
            }
            final int px = gridX + blockX * blockPixels;
            final int py = gridY + blockZ * blockPixels;
            final int span = 16 * blockPixels;
            graphics.fill(px, py, px + span, py + span,
                    claimOverlay(claim.getValue(), snapshot.factionId()));
        }
        for (final var entry : conquering.entrySet()) {
            final ChunkPos chunk = new ChunkPos(entry.getKey());
            final int blockX = chunk.x * 16 - startX;
            final int blockZ = chunk.z * 16 - startZ;
            if (blockX >= columns || blockX + 16 <= 0 || blockZ >= rows || blockZ + 16 <= 0) {
                continue;
            }
            final int px = gridX + blockX * blockPixels;
            final int py = gridY + blockZ * blockPixels;
            final int span = 16 * blockPixels;
            // Translucent red whose alpha comes from the pulse.
            graphics.fill(px, py, px + span, py + span, pulse << 24 | 0x00FF0000);
        }
        // floorDiv aligns to the chunk boundary at or before startX, even for negatives; e.g.
        // startX -20 starts at -32, skips it, and draws -16 at column 4.
        for (int x = Math.floorDiv(startX, 16) * 16; x < startX + columns; x += 16) {
            if (x >= startX) {
                final int px = gridX + (x - startX) * blockPixels;
                graphics.fill(px, gridY, px + 1, gridY + gridHeight, 0x7FFFFFFF);
            }
        }
        for (int z = Math.floorDiv(startZ, 16) * 16; z < startZ + rows; z += 16) {
            if (z >= startZ) {
                final int py = gridY + (z - startZ) * blockPixels;
                graphics.fill(gridX, py, gridX + gridWidth, py + 1, 0x7FFFFFFF);
            }
        }
        final int selectedBlockX = selectedX * 16 - startX;
        final int selectedBlockZ = selectedZ * 16 - startZ;
        // The outline is drawn whenever the selected chunk overlaps the view, and clipped like the
        // rest.
        if (selectedBlockX < columns && selectedBlockX + 16 > 0 && selectedBlockZ < rows && selectedBlockZ + 16 > 0) {
            graphics.renderOutline(gridX + selectedBlockX * blockPixels, gridY + selectedBlockZ * blockPixels,
                    16 * blockPixels, 16 * blockPixels, AstralTheme.ACCENT);
        }
        // A second pass after the grid lines and selection keeps conquest outlines and timers on
        // top.
        for (final var entry : conquering.entrySet()) {
            final ChunkPos chunk = new ChunkPos(entry.getKey());
            final int blockX = chunk.x * 16 - startX;
            final int blockZ = chunk.z * 16 - startZ;
            if (blockX >= columns || blockX + 16 <= 0 || blockZ >= rows || blockZ + 16 <= 0) {
                continue;
            }
            final int px = gridX + blockX * blockPixels;
            final int py = gridY + blockZ * blockPixels;
            final int span = 16 * blockPixels;
            graphics.renderOutline(px, py, span, span, 0xFFEF9099);
            // Seconds become mm:ss, e.g. 125 gives 02:05.
            final String timer = String.format(Locale.ROOT, "%02d:%02d", entry.getValue() / 60, entry.getValue() % 60);
            final int timerWidth = mc.font.width(timer);
            // The timer is drawn only when the chunk's on-screen span fits the text plus padding.
            if (span >= timerWidth + 6 && span >= mc.font.lineHeight + 4) {
                final int tx = px + (span - timerWidth) / 2;
                final int ty = py + (span - mc.font.lineHeight) / 2;
                graphics.fill(tx - 2, ty - 1, tx + timerWidth + 2, ty + mc.font.lineHeight + 1, 0xB0000000);
                graphics.drawString(mc.font, timer, tx, ty, 0xFFFFFFFF);
            }
        }
        if (mc.player != null) {
            final int blockX = mc.player.getBlockX() - startX;
            final int blockZ = mc.player.getBlockZ() - startZ;
            // The face marker is shown only when the player's block is fully inside the grid.
            if (blockX >= 0 && blockX < columns && blockZ >= 0 && blockZ < rows) {
                renderPlayerLocator(graphics, mc, gridX + blockX * blockPixels + blockPixels / 2,
                        gridY + blockZ * blockPixels + blockPixels / 2);
            }
        }
        // Scissor ends here so the action strip, which sits at the widget bottom, is not clipped
        // to the terrain.
        graphics.disableScissor();
        renderActionStrip(graphics, mc);
    }

    // Shared GPU texture: one texture serves every live map widget and is reused when the
    // faction screen is reopened; it is only reallocated when a view needs more room.
    private static final net.minecraft.resources.ResourceLocation TERRAIN_TEXTURE =
            net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("astral", "dynamic/faction_map");
    /**
     * The GPU image holding the baked view, registered under TERRAIN_TEXTURE.
     */
    private static net.minecraft.client.renderer.texture.DynamicTexture terrainTexture;
    private static int textureWidth;        // current allocation (may exceed what any view needs)
    private static int textureHeight;
    /**
     * When another widget bakes, this one's key stops matching and it bakes again on its next
     * frame.
     */
    private static ChunkMapWidget textureOwner; // whose layout is currently baked in
    /**
     * Layout last baked by this instance; null forces a bake.
     */
    private BakeKey baked;

    /** Bakes the current view into the shared {@link net.minecraft.client.renderer.texture.DynamicTexture}
     *  only when the view or level changes; returns {@code false} (caller paints flat void) when there
     *  is no level or no pixel buffer. */
    private boolean bakeTerrain(final Minecraft mc, final int startX, final int startZ) {
        final net.minecraft.client.multiplayer.ClientLevel level = mc.level;
        if (level == null) {
            return false;
        }
        // Cached tiles belong to one level, so a level switch drops them all.
        if (cachedLevel != level) {
            CHUNK_COLORS.clear();
            cachedLevel = level;
            baked = null;
        }
        // Chunk availability follows the player: include the player's chunk in the key so
        // newly-arrived terrain re-bakes.
        final long playerChunk = mc.player == null ? 0L : mc.player.chunkPosition().toLong();
        final BakeKey key = new BakeKey(startX, startZ, columns, rows, playerChunk);
        if (textureOwner == this && terrainTexture != null && key.equals(baked)) {
            return true; // this view is already in the GPU texture — no per-frame re-upload
        }
        // (Re)allocate only when a view needs more room than the shared texture has — reopening
        // the screen with the same pane size reuses it untouched.
        if (terrainTexture == null || columns > textureWidth || rows > textureHeight) {
            textureWidth = Math.max(columns, textureWidth);
            textureHeight = Math.max(rows, textureHeight);
            terrainTexture = new net.minecraft.client.renderer.texture.DynamicTexture(
                    textureWidth, textureHeight, false);
            terrainTexture.setFilter(false, false); // crisp blocks
            mc.getTextureManager().register(TERRAIN_TEXTURE, terrainTexture);
        }
        final var pixels = terrainTexture.getPixels();
        if (pixels == null) {
            return false;
        }
        final int voidClr = argbToAbgr(0xFF17181A); // texture pixels are ABGR
        int[] tile = null;
        // Sentinel so the first block looks up its tile; consecutive blocks in one chunk then
        // reuse that tile.
        long tilePos = Long.MIN_VALUE;
        for (int cz = 0; cz < rows; cz++) {
            for (int cx = 0; cx < columns; cx++) {
                final int bx = startX + cx;
                final int bz = startZ + cz;
                // The arithmetic shift floors, so block -1 maps to chunk -1, and & 15 gives its
                // local index 15.
                final long pos = ChunkPos.asLong(bx >> 4, bz >> 4);
                if (pos != tilePos) {
                    tilePos = pos;
                    tile = colorTile(level, bx >> 4, bz >> 4); // cached 256-block colour tile
                }
                // Unloaded chunks and unset tile entries (value 0) become the void colour; the
                // other tile values are written unconverted.
                final int argb = tile == null ? 0 : tile[(bz & 15) * 16 + (bx & 15)];
                pixels.setPixelRGBA(cx, cz, argb == 0 ? voidClr : argb);
            }
        }
        // Uploads once per bake, not per frame.
        terrainTexture.upload();
        textureOwner = this;
        baked = key;
        return true;
    }

    private record BakeKey(int startX, int startZ, int columns, int rows, long playerChunk) {}

    /** Base colour tile for one chunk. Cached by long position so view changes never rescan blocks. */
    private static final Map<Long, int[]> CHUNK_COLORS = new HashMap<>();
    private static final int CHUNK_CACHE_LIMIT = 8192;
    private static net.minecraft.client.multiplayer.ClientLevel cachedLevel;

    private int[] colorTile(final net.minecraft.client.multiplayer.ClientLevel level,
                            final int chunkX, final int chunkZ) {
        // Returns the cached 16x16 colours, or null while the chunk is not loaded.
        final long key = ChunkPos.asLong(chunkX, chunkZ);
        final int[] cached = CHUNK_COLORS.get(key);
        if (cached != null) {
            return cached;
        }
        if (!level.hasChunk(chunkX, chunkZ)) {
            return null; // not streamed yet — never cached, retried next bake
        }
        final int[] tile = new int[256];
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        final int baseX = chunkX << 4;
        final int baseZ = chunkZ << 4;
        final int floor = level.getMinBuildHeight();
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                // Colour the top block itself (vanilla map behaviour): tree canopies stay green.
                final int wx = baseX + x;
                final int wz = baseZ + z;
                final int surfaceY = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING,
                        wx, wz) - 1;
                if (surfaceY < floor) {
                    // A column with no block above the floor keeps 0 and renders as void.
                    continue;
                }
                pos.set(wx, surfaceY, wz);
                final net.minecraft.world.level.material.MapColor mapColor =
                        level.getBlockState(pos).getMapColor(level, pos);
                // Relief shading: brightness steps with the height difference to the northern
                // neighbour, dithered per block so the map breaks into texel-scale colour variation.
                final int above = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types
                        .MOTION_BLOCKING, wx, wz - 1) - 1;
                // Each block of height step adds 0.8, and the checkerboard adds ±0.2; e.g. one
                // block higher gives 0.6 (NORMAL) on even wx+wz and 1.0 (HIGH) on odd.
                final double relief = (surfaceY - above) * 0.8 + (((wx + wz) & 1) - 0.5) * 0.4;
                final net.minecraft.world.level.material.MapColor.Brightness brightness = relief > 0.6
                        ? net.minecraft.world.level.material.MapColor.Brightness.HIGH
                        : relief < -0.6 ? net.minecraft.world.level.material.MapColor.Brightness.LOW
                        : net.minecraft.world.level.material.MapColor.Brightness.NORMAL;
                tile[z * 16 + x] = mapColor.calculateRGBColor(brightness);
            }
        }
        // At 8192 tiles the whole cache is cleared, not trimmed, before the new tile is stored.
        if (CHUNK_COLORS.size() >= CHUNK_CACHE_LIMIT) {
            CHUNK_COLORS.clear();
        }
        CHUNK_COLORS.put(key, tile);
        return tile;
    }

    private static int argbToAbgr(final int argb) {
        // Swaps the red and blue bytes and keeps alpha and green; e.g. 0xFF17181A becomes
        // 0xFF1A1817.
        return (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
    }

    /** Tinted translucent claim overlay: the faction's banner colour when it set one, otherwise one
     *  fixed tint for the player's own faction and another for all others. */
    private static int claimOverlay(final ClaimStyle claim, final UUID ownFactionId) {
        // A negative bannerColorId means no banner colour was set; a null own id never matches, so
        // every claim then counts as foreign.
        final int base = claim.bannerColorId < 0
                ? (claim.factionId.equals(ownFactionId) ? 0x38C9A5 : 0x7A5267)
                : net.minecraft.world.item.DyeColor.byId(claim.bannerColorId).getTextColor();
        // The player's own claims get a stronger alpha (0x66) than others (0x50).
        return (claim.factionId.equals(ownFactionId) ? 0x66000000 : 0x50000000) | base;
    }

    private void renderActionStrip(GuiGraphics graphics, Minecraft mc) {
        final int actionY = getBottom() - actionHeight;
        if (fullBleed) {
            // In full-bleed mode the strip is a translucent band over the map; in framed mode it
            // is an opaque inset.
            graphics.fill(getX(), actionY, getRight(), getBottom(), 0xD0202020);
            graphics.fill(getX(), actionY, getRight(), actionY + 1, AstralTheme.LIGHT);
        } else {
            graphics.fill(getX() + 2, actionY, getRight() - 2, getBottom() - 2, 0xFF17181A);
            graphics.fill(getX() + 2, actionY, getRight() - 2, actionY + 1, AstralTheme.LIGHT);
        }
        final String distance = selectedWithinClaimRange() ? "within claim range" : "too far away";
        // Reserves equal side room for controls; e.g. framed width 300 gives min(76, 107) = 76 and
        // a text width of 124, with the line cut to fit.
        final int sideWidth = fullBleed ? 76 : Math.max(54, Math.min(76, (width - 86) / 2));
        final int textWidth = Math.max(1, width - sideWidth * 2 - 16 - 8);
        graphics.drawString(mc.font, mc.font.plainSubstrByWidth(
                "Chunk " + selectedX + ", " + selectedZ + " | " + distance, textWidth),
                getX() + 8, actionY + (actionHeight - mc.font.lineHeight) / 2,
                selectedWithinClaimRange() ? AstralTheme.ACCENT : AstralTheme.ERROR);
    }

    private static void renderPlayerLocator(GuiGraphics graphics, Minecraft mc, int centerX, int centerY) {
        final int size = 12;
        final int x = centerX - size / 2;
        final int y = centerY - size / 2;
        graphics.fill(x - 1, y - 1, x + size + 1, y + size + 1, AstralTheme.BORDER);
        final PlayerSkin skin = mc.getSkinManager().getInsecureSkin(mc.player.getGameProfile());
        PlayerFaceRenderer.draw(graphics, skin, x, y, size);
    }

    private boolean overTerrain(double mouseX, double mouseY) {
        return mouseX >= gridX && mouseY >= gridY
                && mouseX < gridX + gridWidth && mouseY < gridY + gridHeight
                && (!fullBleed || mouseY < getBottom() - actionHeight);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        if (!overTerrain(mouseX, mouseY)) {
            return;
        }
        // Mirrors render's startX/startZ math; the offset is non-negative here, so division rounds
        // down to the block under the cursor.
        final int clickedBlockX = centerBlockX - columns / 2 + (int) (mouseX - gridX) / blockPixels;
        final int clickedBlockZ = centerBlockZ - rows / 2 + (int) (mouseY - gridY) / blockPixels;
        // floorDiv keeps negative blocks in the right chunk, e.g. block -1 in chunk -1.
        selectedX = Math.floorDiv(clickedBlockX, 16);
        selectedZ = Math.floorDiv(clickedBlockZ, 16);
        parent.setStatus(selectedWithinClaimRange()
                ? "Use Claim / Unclaim below."
                : "Move within three chunks to claim this selection.");
        // A new click discards any partial drag left from before.
        dragX = 0.0;
        dragY = 0.0;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        // Limits hover and clicks to the terrain area, not the whole widget.
        return overTerrain(mouseX, mouseY);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Pans by whole blocks only and keeps the remainder; at 5 px, a 12 px drag moves 2 blocks
        // and leaves 2 px. Moving opposite to the drag makes the map follow the cursor.
        dragX += deltaX;
        dragY += deltaY;
        if (blockPixels > 0) {
            final int blocksX = (int) (dragX / blockPixels);
            final int blocksZ = (int) (dragY / blockPixels);
            centerBlockX -= blocksX;
            centerBlockZ -= blocksZ;
            dragX -= blocksX * blockPixels;
            dragY -= blocksZ * blockPixels;
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!overTerrain(mouseX, mouseY)) {
            return false;
        }
        final int previous = blockPixels;
        if (scrollY > 0.0) {
            blockPixels = Math.min(12, blockPixels + 1);
        } else if (scrollY < 0.0) {
            blockPixels = Math.max(3, blockPixels - 1);
        }
        // Returns true only when the zoom changed, so a scroll at a limit is left for others to
        // handle.
        return blockPixels != previous;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        switch (keyCode) {
            case org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT -> pan(-1, 0);
            case org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT -> pan(1, 0);
            case org.lwjgl.glfw.GLFW.GLFW_KEY_UP -> pan(0, -1);
            case org.lwjgl.glfw.GLFW.GLFW_KEY_DOWN -> pan(0, 1);
            case org.lwjgl.glfw.GLFW.GLFW_KEY_MINUS, org.lwjgl.glfw.GLFW.GLFW_KEY_KP_SUBTRACT ->
                    blockPixels = Math.max(3, blockPixels - 1);
            case org.lwjgl.glfw.GLFW.GLFW_KEY_EQUAL, org.lwjgl.glfw.GLFW.GLFW_KEY_KP_ADD ->
                    blockPixels = Math.min(12, blockPixels + 1);
            // Home recenters on the player; Enter selects the chunk under the view centre.
            case org.lwjgl.glfw.GLFW.GLFW_KEY_HOME -> recenter();
            case org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER -> {
                selectedX = Math.floorDiv(centerBlockX, 16);
                selectedZ = Math.floorDiv(centerBlockZ, 16);
            }
            default -> {
                // Unhandled keys return false so the screen can process them.
                return false;
            }
        }
        return true;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }

    /**
     * A negative bannerColorId means the faction has no banner colour.
     */
    private record ClaimStyle(UUID factionId, int bannerColorId) {
    }
}

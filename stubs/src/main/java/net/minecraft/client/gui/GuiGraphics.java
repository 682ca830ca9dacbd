// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.GuiGraphics, written from Astral's callers for the test host.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
	public record DrawnText(String text, int x, int y, int color) {}

	public record DrawnWidget(AbstractWidget widget, String type, String message, int x, int y, int width,
			int height, boolean active, boolean visible, boolean focused) {}

	private static final int PLACEHOLDER = 0xFF8B8B8B;

	private final Minecraft minecraft;
	private final BufferedImage image;
	private final int[] pixels;
	private final int width;
	private final int height;
	private final PoseStack pose = new PoseStack();
	private final Deque<int[]> scissors = new ArrayDeque<>();
	private final List<DrawnText> texts = new ArrayList<>();
	private final List<DrawnWidget> widgets = new ArrayList<>();
	private final List<String> placeholders = new ArrayList<>();

	/**
	 * Unlike Minecraft's GuiGraphics, which batches vertices into render buffers, this one paints
	 * pixels straight into the image's int array, so it accepts only TYPE_INT_ARGB images.
	 */
	public GuiGraphics(Minecraft minecraft, BufferedImage image) {
		if (image.getType() != BufferedImage.TYPE_INT_ARGB) {
			throw new IllegalArgumentException("GuiGraphics needs a TYPE_INT_ARGB image");
		}
		this.minecraft = minecraft;
		this.image = image;
		this.pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		this.width = image.getWidth();
		this.height = image.getHeight();
	}

	public PoseStack pose() {
		return pose;
	}

	/**
	 * Does nothing here because every call has already written its pixels; Minecraft's flush draws
	 * the batched buffers.
	 */
	public void flush() {
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		fill(x1, y1, x2, y2, 0, color);
	}

	/**
	 * The z argument is ignored, so later fills cover earlier ones whatever their depth, unlike
	 * Minecraft, where z goes into each vertex.
	 */
	public void fill(int x1, int y1, int x2, int y2, int z, int color) {
		int[] a = transform(x1, y1);
		int[] b = transform(x2, y2);
		fillDevice(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]), color);
	}

	public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
		int[] a = transform(x1, y1);
		int[] b = transform(x2, y2);
		int top = Math.min(a[1], b[1]);
		int bottom = Math.max(a[1], b[1]);
		int rows = Math.max(1, bottom - top);
		for (int row = top; row < bottom; row++) {
			float t = (row - top + 0.5F) / rows;
			fillDevice(Math.min(a[0], b[0]), row, Math.max(a[0], b[0]), row + 1, lerpColor(colorFrom, colorTo, t));
		}
	}

	public void renderOutline(int x, int y, int width, int height, int color) {
		fill(x, y, x + width, y + 1, color);
		fill(x, y + height - 1, x + width, y + height, color);
		fill(x, y + 1, x + 1, y + height - 1, color);
		fill(x + width - 1, y + 1, x + width, y + height - 1, color);
	}

	public void enableScissor(int x1, int y1, int x2, int y2) {
		int[] a = transform(x1, y1);
		int[] b = transform(x2, y2);
		int[] rect = {Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1])};
		int[] outer = scissors.peekLast();
		if (outer != null) {
			rect = new int[] {Math.max(rect[0], outer[0]), Math.max(rect[1], outer[1]),
					Math.min(rect[2], outer[2]), Math.min(rect[3], outer[3])};
			if (rect[2] < rect[0]) {
				rect[2] = rect[0];
			}
			if (rect[3] < rect[1]) {
				rect[3] = rect[1];
			}
		}
		scissors.addLast(rect);
	}

	public void disableScissor() {
		if (scissors.isEmpty()) {
			throw new IllegalStateException("Scissor stack underflow");
		}
		scissors.removeLast();
	}

	public boolean containsPointInScissor(int x, int y) {
		int[] rect = scissors.peekLast();
		if (rect == null) {
			return true;
		}
		int[] p = transform(x, y);
		return p[0] >= rect[0] && p[0] < rect[2] && p[1] >= rect[1] && p[1] < rect[3];
	}

	public int drawString(Font font, String text, int x, int y, int color) {
		return drawString(font, text, x, y, color, true);
	}

	public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
		if (text == null) {
			return 0;
		}
		return drawText(font, Font.strip(text), x, y, color, dropShadow);
	}

	public int drawString(Font font, Component text, int x, int y, int color) {
		return drawString(font, text, x, y, color, true);
	}

	/**
	 * Only the plain string is drawn, so colours and other styles inside the component are lost;
	 * Minecraft renders each styled part.
	 */
	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		return drawString(font, text == null ? null : text.getString(), x, y, color, dropShadow);
	}

	public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
		return drawString(font, text, x, y, color, true);
	}

	public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
		return drawString(font, Font.plain(text), x, y, color, dropShadow);
	}

	public void drawCenteredString(Font font, String text, int x, int y, int color) {
		drawString(font, text, x - font.width(text) / 2, y, color);
	}

	public void drawCenteredString(Font font, Component text, int x, int y, int color) {
		drawCenteredString(font, text.getString(), x, y, color);
	}

	public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
		drawCenteredString(font, Font.plain(text), x, y, color);
	}

	private int drawText(Font font, String text, int x, int y, int color, boolean dropShadow) {
		color = Font.adjustColor(color);
		int[] origin = transform(x, y);
		if (!text.isEmpty() && visible(origin[0], origin[1], font.width(text), font.lineHeight)) {
			texts.add(new DrawnText(text, origin[0], origin[1], color));
		}
		if (dropShadow) {
			int shadow = (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2);
			glyphs(text, x + 1, y + 1, shadow);
		}
		glyphs(text, x, y, color);
		return x + font.width(text) + (dropShadow ? 1 : 0);
	}

	private static final Map<Integer, boolean[]> GLYPHS = new HashMap<>();

	/**
	 * Glyphs come from the JDK's 9-point monospaced AWT font, cut into a 6x9 mask where a pixel
	 * counts as ink when its alpha is above 100, not from Minecraft's font textures.
	 */
	private static boolean[] glyph(int codePoint) {
		return GLYPHS.computeIfAbsent(codePoint, cp -> {
			BufferedImage cell = new BufferedImage(Font.CELL_WIDTH, 9, BufferedImage.TYPE_INT_ARGB);
			java.awt.Graphics2D g = cell.createGraphics();
			g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
			g.drawString(new String(Character.toChars(cp)), 0, 7);
			g.dispose();
			boolean[] mask = new boolean[Font.CELL_WIDTH * 9];
			for (int i = 0; i < mask.length; i++) mask[i] = cell.getRGB(i % Font.CELL_WIDTH, i / Font.CELL_WIDTH) >>> 24 > 100;
			return mask;
		});
	}

	private void glyphs(String text, int x, int y, int color) {
		int left = x;
		for (int i = 0; i < text.length(); left += Font.CELL_WIDTH) {
			int codePoint = text.codePointAt(i);
			i += Character.charCount(codePoint);
			boolean[] mask = glyph(codePoint);
			for (int p = 0; p < mask.length; p++) {
				if (mask[p]) fill(left + p % Font.CELL_WIDTH, y + p / Font.CELL_WIDTH, left + p % Font.CELL_WIDTH + 1, y + p / Font.CELL_WIDTH + 1, color);
			}
		}
	}

	private boolean visible(int x, int y, int w, int h) {
		int[] rect = scissors.peekLast();
		int left = rect == null ? 0 : Math.max(0, rect[0]);
		int top = rect == null ? 0 : Math.max(0, rect[1]);
		int right = rect == null ? width : Math.min(width, rect[2]);
		int bottom = rect == null ? height : Math.min(height, rect[3]);
		return x < right && y < bottom && x + w > left && y + h > top;
	}

	public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
		renderTooltip(font, font.split(text, Integer.MAX_VALUE / 2), mouseX, mouseY);
	}

	/**
	 * The box is one flat fill with a single-colour outline, where Minecraft draws a gradient
	 * border.
	 */
	public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
		if (lines.isEmpty()) {
			return;
		}
		int textWidth = 0;
		for (FormattedCharSequence line : lines) {
			textWidth = Math.max(textWidth, font.width(line));
		}
		int textHeight = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
		int x = mouseX + 12;
		int y = mouseY - 12;
		if (x + textWidth + 4 > width) {
			x = Math.max(4, mouseX - 16 - textWidth);
		}
		if (y + textHeight + 4 > height) {
			y = height - textHeight - 4;
		}
		y = Math.max(4, y);
		fill(x - 3, y - 4, x + textWidth + 3, y + textHeight + 4, 0xF0100010);
		renderOutline(x - 3, y - 3, textWidth + 6, textHeight + 6, 0x505000FF);
		int lineY = y;
		for (int i = 0; i < lines.size(); i++) {
			drawString(font, lines.get(i), x, lineY, 0xFFFFFFFF);
			lineY += i == 0 ? 12 : 10;
		}
	}

	/**
	 * Only a DynamicTexture with uploaded pixels is sampled, nearest-neighbour; any other or empty
	 * texture gets a grey outline and a placeholder entry rather than being drawn as in Minecraft.
	 */
	public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
			int uWidth, int vHeight, int textureWidth, int textureHeight) {
		AbstractTexture found = minecraft == null ? null : minecraft.getTextureManager().getTexture(texture);
		if (!(found instanceof DynamicTexture dynamic) || dynamic.hostUploadedWidth() == 0) {
			placeholder(x, y, width, height, "texture " + texture);
			return;
		}
		if (width <= 0 || height <= 0) {
			return;
		}
		float scaleU = dynamic.hostUploadedWidth() / (float) textureWidth;
		float scaleV = dynamic.hostUploadedHeight() / (float) textureHeight;
		for (int row = 0; row < height; row++) {
			float sv = (v + (row + 0.5F) * vHeight / height) * scaleV;
			for (int column = 0; column < width; column++) {
				float su = (u + (column + 0.5F) * uWidth / width) * scaleU;
				int abgr = dynamic.hostUploadedPixel((int) Math.floor(su), (int) Math.floor(sv));
				int[] p = transform(x + column, y + row);
				plot(p[0], p[1], NativeImage.abgrToArgb(abgr));
			}
		}
	}

	public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
			int textureWidth, int textureHeight) {
		blit(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
	}

	/**
	 * Sprites are never drawn in this stub; each call outlines the area and records a placeholder.
	 */
	public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
		placeholder(x, y, width, height, "sprite " + sprite);
	}

	/**
	 * Items show as a 16x16 placeholder outline named by their registry key, not a rendered model.
	 */
	public void renderItem(ItemStack stack, int x, int y) {
		if (stack == null || stack.isEmpty()) {
			return;
		}
		placeholder(x, y, 16, 16, "item " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
	}

	public void hostPlaceholder(int x, int y, int w, int h, String what) {
		placeholder(x, y, w, h, what);
	}

	private void placeholder(int x, int y, int w, int h, String what) {
		renderOutline(x, y, w, h, PLACEHOLDER);
		int[] p = transform(x, y);
		if (visible(p[0], p[1], w, h)) {
			placeholders.add(what);
		}
	}

	public void hostWidget(AbstractWidget widget) {
		int[] p = transform(widget.getX(), widget.getY());
		widgets.add(new DrawnWidget(widget, widget.getClass().getSimpleName(), widget.getMessage().getString(),
				p[0], p[1], widget.getWidth(), widget.getHeight(), widget.active, widget.visible, widget.isFocused()));
	}

	public List<DrawnText> hostTexts() {
		return texts;
	}

	public List<DrawnWidget> hostWidgets() {
		return widgets;
	}

	public List<String> hostPlaceholders() {
		return placeholders;
	}

	private int[] transform(int x, int y) {
		if (pose.hostDepth() == 0 && isIdentity()) {
			return new int[] {x, y};
		}
		Vector3f p = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
		return new int[] {Math.round(p.x()), Math.round(p.y())};
	}

	private boolean isIdentity() {
		return (pose.last().pose().properties() & org.joml.Matrix4fc.PROPERTY_IDENTITY) != 0;
	}

	private void fillDevice(int x1, int y1, int x2, int y2, int color) {
		int left = Math.max(0, x1);
		int top = Math.max(0, y1);
		int right = Math.min(width, x2);
		int bottom = Math.min(height, y2);
		int[] rect = scissors.peekLast();
		if (rect != null) {
			left = Math.max(left, rect[0]);
			top = Math.max(top, rect[1]);
			right = Math.min(right, rect[2]);
			bottom = Math.min(bottom, rect[3]);
		}
		for (int row = top; row < bottom; row++) {
			for (int column = left; column < right; column++) {
				blend(row * width + column, color);
			}
		}
	}

	private void plot(int x, int y, int color) {
		if (x < 0 || y < 0 || x >= width || y >= height) {
			return;
		}
		int[] rect = scissors.peekLast();
		if (rect != null && (x < rect[0] || y < rect[1] || x >= rect[2] || y >= rect[3])) {
			return;
		}
		blend(y * width + x, color);
	}

	private void blend(int index, int color) {
		int alpha = color >>> 24;
		if (alpha == 0) {
			return;
		}
		if (alpha == 255) {
			pixels[index] = color;
			return;
		}
		int dst = pixels[index];
		int dstAlpha = dst >>> 24;
		int outAlpha = alpha + dstAlpha * (255 - alpha) / 255;
		if (outAlpha == 0) {
			pixels[index] = 0;
			return;
		}
		int r = mix(color >> 16 & 0xFF, dst >> 16 & 0xFF, alpha, dstAlpha, outAlpha);
		int g = mix(color >> 8 & 0xFF, dst >> 8 & 0xFF, alpha, dstAlpha, outAlpha);
		int b = mix(color & 0xFF, dst & 0xFF, alpha, dstAlpha, outAlpha);
		pixels[index] = outAlpha << 24 | r << 16 | g << 8 | b;
	}

	private static int mix(int src, int dst, int srcAlpha, int dstAlpha, int outAlpha) {
		return Math.min(255, (src * srcAlpha + dst * dstAlpha * (255 - srcAlpha) / 255) / outAlpha);
	}

	private static int lerpColor(int from, int to, float t) {
		int a = Math.round((from >>> 24) + ((to >>> 24) - (from >>> 24)) * t);
		int r = Math.round((from >> 16 & 0xFF) + ((to >> 16 & 0xFF) - (from >> 16 & 0xFF)) * t);
		int g = Math.round((from >> 8 & 0xFF) + ((to >> 8 & 0xFF) - (from >> 8 & 0xFF)) * t);
		int b = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
		return a << 24 | r << 16 | g << 8 | b;
	}
}

// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.Font, written from Astral's callers for the test host.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {
	public static final int CELL_WIDTH = 6;
	public final int lineHeight = 9;

	public enum DisplayMode {
		NORMAL,
		SEE_THROUGH,
		POLYGON_OFFSET
	}

	/**
	 * Every code point is one fixed 6-pixel cell once § codes are dropped, so "ab" is 12 wide;
	 * Minecraft measures each glyph's own advance.
	 */
	public int width(String text) {
		if (text == null) {
			return 0;
		}
		String plain = strip(text);
		return plain.codePointCount(0, plain.length()) * CELL_WIDTH;
	}

	public int width(FormattedText text) {
		return text == null ? 0 : width(text.getString());
	}

	public int width(FormattedCharSequence text) {
		return width(plain(text));
	}

	public String plainSubstrByWidth(String text, int maxWidth) {
		int used = 0;
		int i = 0;
		while (i < text.length()) {
			int codePoint = text.codePointAt(i);
			if (codePoint == '\u00a7' && i + 1 < text.length()) {
				i += 2;
				continue;
			}
			if (used + CELL_WIDTH > maxWidth) {
				break;
			}
			used += CELL_WIDTH;
			i += Character.charCount(codePoint);
		}
		return text.substring(0, i);
	}

	/**
	 * Breaks lines at maxWidth / 6 characters and drops styles, whereas Minecraft measures glyphs
	 * and keeps each part's style.
	 */
	public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
		List<FormattedCharSequence> lines = new ArrayList<>();
		for (String line : wrap(text.getString(), maxWidth)) {
			lines.add(sequence(line));
		}
		return lines;
	}

	List<String> wrap(String text, int maxWidth) {
		int perLine = Math.max(1, maxWidth / CELL_WIDTH);
		List<String> lines = new ArrayList<>();
		for (String paragraph : strip(text).split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ", -1)) {
				while (word.codePointCount(0, word.length()) > perLine) {
					if (!line.isEmpty()) {
						lines.add(line.toString());
						line.setLength(0);
					}
					int cut = word.offsetByCodePoints(0, perLine);
					lines.add(word.substring(0, cut));
					word = word.substring(cut);
				}
				int needed = (line.isEmpty() ? 0 : line.codePointCount(0, line.length()) + 1)
						+ word.codePointCount(0, word.length());
				if (!line.isEmpty() && needed > perLine) {
					lines.add(line.toString());
					line.setLength(0);
				}
				if (!line.isEmpty()) {
					line.append(' ');
				}
				line.append(word);
			}
			lines.add(line.toString());
		}
		return lines;
	}

	/**
	 * Each non-space character becomes one untextured 5x7 quad instead of a glyph from Minecraft's
	 * font textures.
	 */
	public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
			MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
		String plain = strip(text);
		VertexConsumer out = buffers.getBuffer(RenderType.hostText(mode.name().toLowerCase(java.util.Locale.ROOT)));
		int argb = adjustColor(color);
		if ((backgroundColor >>> 24) != 0) {
			quad(out, pose, x - 1, y - 1, x + width(plain), y + lineHeight - 1, backgroundColor, packedLight);
		}
		int cell = 0;
		for (int i = 0; i < plain.length(); ) {
			int codePoint = plain.codePointAt(i);
			i += Character.charCount(codePoint);
			if (!Character.isWhitespace(codePoint)) {
				float left = x + cell * CELL_WIDTH;
				if (dropShadow) {
					quad(out, pose, left + 1, y + 1, left + 6, y + 8, (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2),
							packedLight);
				}
				quad(out, pose, left, y, left + 5, y + 7, argb, packedLight);
			}
			cell++;
		}
		return (int) x + width(plain) + (dropShadow ? 1 : 0);
	}

	private static void quad(VertexConsumer out, Matrix4f pose, float x1, float y1, float x2, float y2, int color,
			int light) {
		out.addVertex(pose, x1, y1, 0).setColor(color).setUv(0, 0).setLight(light);
		out.addVertex(pose, x1, y2, 0).setColor(color).setUv(0, 1).setLight(light);
		out.addVertex(pose, x2, y2, 0).setColor(color).setUv(1, 1).setLight(light);
		out.addVertex(pose, x2, y1, 0).setColor(color).setUv(1, 0).setLight(light);
	}

	static int adjustColor(int color) {
		return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
	}

	static String strip(String text) {
		if (text.indexOf('\u00a7') < 0) {
			return text;
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\u00a7' && i + 1 < text.length()) {
				i++;
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	static String plain(FormattedCharSequence text) {
		return text == null ? "" : FormattedCharSequence.toPlainString(text);
	}

	static FormattedCharSequence sequence(String text) {
		return FormattedCharSequence.forward(text, Style.EMPTY);
	}
}

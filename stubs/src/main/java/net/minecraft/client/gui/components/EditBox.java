// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.components.EditBox, written from Astral's callers for the test host.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

/**
 * Single-line text field in which typed text and edits pass the maxLength cut and the filter
 * before value changes. Each change goes to the responder, and drawing moves displayPos so the
 * cursor stays in view.
 */
public class EditBox extends AbstractWidget {
	private static final int KEY_BACKSPACE = 259;
	private static final int KEY_DELETE = 261;
	private static final int KEY_RIGHT = 262;
	private static final int KEY_LEFT = 263;
	private static final int KEY_HOME = 268;
	private static final int KEY_END = 269;

	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private boolean bordered = true;
	private boolean editable = true;
	private int cursorPos;
	private int displayPos;
	private int textColor = 0xE0E0E0;
	private int textColorUneditable = 0x707070;
	private Predicate<String> filter = Objects::nonNull;
	private Consumer<String> responder;
	private Component hint;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public void setFilter(Predicate<String> filter) {
		this.filter = filter;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (value.length() > maxLength) {
			value = value.substring(0, maxLength);
			onValueChange(value);
		}
		cursorPos = Math.min(cursorPos, value.length());
	}

	public void setValue(String text) {
		if (filter.test(text)) {
			value = text.length() > maxLength ? text.substring(0, maxLength) : text;
			moveCursorToEnd();
			onValueChange(text);
		}
	}

	public String getValue() {
		return value;
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	public void setBordered(boolean bordered) {
		this.bordered = bordered;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	public void setTextColorUneditable(int color) {
		this.textColorUneditable = color;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setCursorPosition(int position) {
		cursorPos = Math.clamp(position, 0, value.length());
		if (displayPos > cursorPos) {
			displayPos = cursorPos;
		}
	}

	public void moveCursorToEnd() {
		setCursorPosition(value.length());
	}

	public void moveCursorToStart() {
		setCursorPosition(0);
	}

	public void insertText(String text) {
		StringBuilder allowed = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (isAllowedChatCharacter(c)) {
				allowed.append(c);
			}
		}
		String insert = allowed.toString();
		int room = maxLength - value.length();
		if (room <= 0) {
			return;
		}
		if (insert.length() > room) {
			insert = insert.substring(0, room);
		}
		String next = value.substring(0, cursorPos) + insert + value.substring(cursorPos);
		if (!filter.test(next)) {
			return;
		}
		value = next;
		setCursorPosition(cursorPos + insert.length());
		onValueChange(value);
	}

	/**
	 * This stub has no selection, so deletion always runs from the cursor, where Minecraft first
	 * deletes a highlighted range.
	 */
	public void deleteChars(int count) {
		int target = Math.clamp(cursorPos + count, 0, value.length());
		int start = Math.min(cursorPos, target);
		int end = Math.max(cursorPos, target);
		if (start == end) {
			return;
		}
		String next = value.substring(0, start) + value.substring(end);
		if (filter.test(next)) {
			value = next;
			setCursorPosition(start);
			onValueChange(value);
		}
	}

	private void onValueChange(String text) {
		if (responder != null) {
			responder.accept(text);
		}
	}

	private static boolean isAllowedChatCharacter(char c) {
		return c != '\u00a7' && c >= ' ' && c != 127;
	}

	public boolean canConsumeInput() {
		return isVisible() && isFocused() && isEditable();
	}

	@Override
	public boolean charTyped(char codePoint, int modifiers) {
		if (!canConsumeInput()) {
			return false;
		}
		if (isAllowedChatCharacter(codePoint)) {
			insertText(Character.toString(codePoint));
			return true;
		}
		return false;
	}

	/**
	 * Modifiers are ignored and there is no selection, so this stub has none of Minecraft's
	 * shift-selection, ctrl word jumps or copy, cut, paste and select-all keys.
	 */
	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (!canConsumeInput()) {
			return false;
		}
		switch (keyCode) {
			case KEY_BACKSPACE -> deleteChars(-1);
			case KEY_DELETE -> deleteChars(1);
			case KEY_LEFT -> setCursorPosition(cursorPos - 1);
			case KEY_RIGHT -> setCursorPosition(cursorPos + 1);
			case KEY_HOME -> moveCursorToStart();
			case KEY_END -> moveCursorToEnd();
			default -> {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClick(double mouseX, double mouseY) {
		int relative = (int) Math.floor(mouseX) - getX() - (bordered ? 4 : 0);
		String shown = font.plainSubstrByWidth(value.substring(displayPos), getInnerWidth());
		setCursorPosition(displayPos + font.plainSubstrByWidth(shown, Math.max(0, relative + Font.CELL_WIDTH / 2)).length());
	}

	@Override
	public void playDownSound(SoundManager soundManager) {
	}

	public int getInnerWidth() {
		return bordered ? width - 8 : width;
	}

	@Override
	public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		if (!isVisible()) {
			return;
		}
		if (bordered) {
			graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
			graphics.renderOutline(getX(), getY(), width, height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
		}
		int color = editable ? textColor : textColorUneditable;
		int innerWidth = getInnerWidth();
		if (cursorPos < displayPos) {
			displayPos = cursorPos;
		}
		while (font.width(value.substring(displayPos, cursorPos)) > innerWidth && displayPos < cursorPos) {
			displayPos++;
		}
		String shown = font.plainSubstrByWidth(value.substring(displayPos), innerWidth);
		int textX = bordered ? getX() + 4 : getX();
		int textY = bordered ? getY() + (height - 8) / 2 : getY();
		if (!shown.isEmpty()) {
			graphics.drawString(font, shown, textX, textY, color);
		}
		if (hint != null && value.isEmpty() && !isFocused()) {
			graphics.drawString(font, hint, textX, textY, color);
		}
		// The cursor is drawn on every frame while focused, where Minecraft makes it blink.
		if (isFocused()) {
			int cursorX = textX + font.width(value.substring(displayPos, cursorPos));
			graphics.fill(cursorX, textY - 1, cursorX + 1, textY + 1 + font.lineHeight, 0xFFD0D0D0);
		}
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
		output.add(NarratedElementType.TITLE, Component.literal(getMessage().getString() + ": " + value));
	}
}

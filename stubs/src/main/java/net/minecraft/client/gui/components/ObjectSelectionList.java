// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.components.ObjectSelectionList, written from Astral's callers for the test host.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Scrollable list whose rows are laid out from scrollAmount and itemHeight. A click goes to the
 * entry under the mouse, which becomes focusedEntry, and Up and Down move selected and scroll it
 * into view.
 */
public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
	private static final int KEY_DOWN = 264;
	private static final int KEY_UP = 265;
	private static final int SCROLLBAR_WIDTH = 6;

	protected final Minecraft minecraft;
	protected final int itemHeight;
	protected int headerHeight;
	private final List<E> entries = new ArrayList<>();
	private double scrollAmount;
	private E selected;
	private E focusedEntry;
	private boolean scrolling;

	public ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
		super(0, y, width, height, Component.literal(""));
		this.minecraft = minecraft;
		this.itemHeight = itemHeight;
	}

	public List<E> children() {
		return entries;
	}

	protected int addEntry(E entry) {
		entry.list = this;
		entries.add(entry);
		return entries.size() - 1;
	}

	protected void clearEntries() {
		entries.clear();
		selected = null;
		focusedEntry = null;
	}

	protected void replaceEntries(Collection<E> next) {
		clearEntries();
		for (E entry : next) {
			addEntry(entry);
		}
		setScrollAmount(scrollAmount);
	}

	public E getSelected() {
		return selected;
	}

	public void setSelected(E entry) {
		selected = entry;
	}

	public E getFocused() {
		return focusedEntry;
	}

	public int getRowWidth() {
		return 220;
	}

	public int getRowLeft() {
		return getX() + width / 2 - getRowWidth() / 2 + 2;
	}

	protected int getRowTop(int index) {
		return getY() + 4 - (int) scrollAmount + index * itemHeight + headerHeight;
	}

	protected int getMaxPosition() {
		return entries.size() * itemHeight + headerHeight;
	}

	public int getMaxScroll() {
		return Math.max(0, getMaxPosition() - (height - 4));
	}

	public double getScrollAmount() {
		return scrollAmount;
	}

	public void setScrollAmount(double amount) {
		scrollAmount = Math.clamp(amount, 0.0, (double) getMaxScroll());
	}

	protected int getScrollbarPosition() {
		return getRight() - SCROLLBAR_WIDTH;
	}

	protected void ensureVisible(E entry) {
		int index = entries.indexOf(entry);
		int top = getRowTop(index) - getY() - 4 - itemHeight;
		if (top < 0) {
			setScrollAmount(scrollAmount + top);
		}
		int bottom = getBottom() - getRowTop(index) - itemHeight - itemHeight;
		if (bottom < 0) {
			setScrollAmount(scrollAmount - bottom);
		}
	}

	protected E getEntryAtPosition(double mouseX, double mouseY) {
		int half = getRowWidth() / 2;
		int center = getX() + width / 2;
		if (mouseX < center - half || mouseX > center + half || mouseY < getY() || mouseY >= getBottom()) {
			return null;
		}
		int offset = (int) Math.floor(mouseY - getY()) - headerHeight + (int) scrollAmount - 4;
		if (offset < 0) {
			return null;
		}
		int index = offset / itemHeight;
		return index < entries.size() ? entries.get(index) : null;
	}

	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		E hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
		graphics.enableScissor(getX(), getY(), getRight(), getBottom());
		int left = getRowLeft();
		int rowWidth = getRowWidth();
		for (int index = 0; index < entries.size(); index++) {
			int top = getRowTop(index);
			if (top + itemHeight < getY() || top > getBottom()) {
				continue;
			}
			E entry = entries.get(index);
			if (entry == selected) {
				int outline = isFocused() ? 0xFFFFFFFF : 0xFF808080;
				graphics.fill(left - 2, top - 2, left + rowWidth + 2, top + itemHeight - 2, outline);
				graphics.fill(left - 1, top - 1, left + rowWidth + 1, top + itemHeight - 3, 0xFF000000);
			}
			entry.render(graphics, index, top, left, rowWidth, itemHeight - 4, mouseX, mouseY,
					entry == hovered, partialTick);
		}
		graphics.disableScissor();
		int maxScroll = getMaxScroll();
		if (maxScroll > 0) {
			int bar = getScrollbarPosition();
			int thumb = Math.clamp((int) ((float) (height * height) / getMaxPosition()), 32, height - 8);
			int thumbY = (int) scrollAmount * (height - thumb) / maxScroll + getY();
			thumbY = Math.max(thumbY, getY());
			graphics.fill(bar, getY(), bar + SCROLLBAR_WIDTH, getBottom(), 0xFF000000);
			graphics.fill(bar, thumbY, bar + SCROLLBAR_WIDTH, thumbY + thumb, 0xFF808080);
			graphics.fill(bar, thumbY, bar + SCROLLBAR_WIDTH - 1, thumbY + thumb - 1, 0xFFC0C0C0);
		}
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
		// Only the selected entry's title is narrated, while Minecraft also narrates the hovered
		// or focused entry and its position in the list.
		if (selected != null) {
			output.add(NarratedElementType.TITLE, selected.getNarration());
		}
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (!isValidClickButton(button) || !isMouseOver(mouseX, mouseY)) {
			return false;
		}
		int bar = getScrollbarPosition();
		scrolling = getMaxScroll() > 0 && mouseX >= bar && mouseX < bar + SCROLLBAR_WIDTH;
		E entry = getEntryAtPosition(mouseX, mouseY);
		if (entry != null && !scrolling && entry.mouseClicked(mouseX, mouseY, button)) {
			if (focusedEntry != null && focusedEntry != entry) {
				focusedEntry.setFocused(false);
			}
			focusedEntry = entry;
			entry.setFocused(true);
			return true;
		}
		return scrolling;
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		scrolling = false;
		return focusedEntry != null && focusedEntry.mouseReleased(mouseX, mouseY, button);
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		// Unlike Minecraft, dragging above or below the list does not jump the scroll to its start
		// or end.
		if (button != 0 || !scrolling) {
			return false;
		}
		int maxScroll = getMaxScroll();
		int thumb = Math.clamp((int) ((float) (height * height) / getMaxPosition()), 32, height - 8);
		double perPixel = Math.max(1.0, (double) maxScroll / Math.max(1, height - thumb));
		setScrollAmount(scrollAmount + dragY * perPixel);
		return true;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		setScrollAmount(scrollAmount - scrollY * itemHeight / 2.0);
		return true;
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		E target = selected != null ? selected : focusedEntry;
		if (target != null && target.keyPressed(keyCode, scanCode, modifiers)) {
			return true;
		}
		if ((keyCode == KEY_DOWN || keyCode == KEY_UP) && !entries.isEmpty()) {
			int index = selected == null ? -1 : entries.indexOf(selected);
			int next = keyCode == KEY_DOWN ? Math.min(entries.size() - 1, index + 1) : Math.max(0, index - 1);
			setSelected(entries.get(next));
			ensureVisible(entries.get(next));
			return true;
		}
		return false;
	}

	@Override
	public boolean charTyped(char codePoint, int modifiers) {
		return focusedEntry != null && focusedEntry.charTyped(codePoint, modifiers);
	}

	public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
		ObjectSelectionList<E> list;
		private boolean focused;

		public abstract Component getNarration();

		public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
				int mouseX, int mouseY, boolean hovering, float partialTick);

		@Override
		public boolean isMouseOver(double mouseX, double mouseY) {
			return list != null && list.getEntryAtPosition(mouseX, mouseY) == this;
		}

		/**
		 * Here each entry keeps its own focus flag, while in Minecraft setFocused on an entry does
		 * nothing and isFocused asks whether the list's focused entry is this one.
		 */
		@Override
		public void setFocused(boolean focused) {
			this.focused = focused;
		}

		@Override
		public boolean isFocused() {
			return focused;
		}
	}
}

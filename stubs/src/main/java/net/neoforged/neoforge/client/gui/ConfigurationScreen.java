// Stand-in for NeoForge 21.1's net.neoforged.neoforge.client.gui.ConfigurationScreen, written from Astral's callers for the test host.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Shows one button per config of the mod, each opening a section screen that turns the spec's
 * values into rows: a header for each new parent path, an On/Off toggle for booleans, and a text
 * field for numbers, strings and enums that is applied with Enter. Each change is checked against
 * the value, written and saved at once, and then the widgets are rebuilt; scrolling moves one row
 * per wheel notch.
 */
public class ConfigurationScreen extends Screen {
	private final ModContainer container;
	private final Screen parent;

	public ConfigurationScreen(ModContainer container, Screen parent) {
		super(Component.translatableWithFallback(container.getModId() + ".configuration.title",
				container.getModInfo().getDisplayName() + " Configuration"));
		this.container = container;
		this.parent = parent;
	}

	@Override
	protected void init() {
		int y = Math.max(32, height / 6);
		for (ModConfig config : container.getConfigs()) {
			Component label = Component.translatableWithFallback(sectionKey(container, config),
					typeName(config.getType()) + " Settings");
			addRenderableWidget(Button.builder(label,
					button -> minecraft.setScreen(new ConfigurationSectionScreen(this, container, config)))
					.bounds(width / 2 - 100, y, 200, 20).build());
			y += 24;
		}
		addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
				.bounds(width / 2 - 100, height - 26, 200, 20).build());
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		graphics.drawCenteredString(font, title, width / 2, 12, 0xFFFFFF);
		if (container.getConfigs().isEmpty()) {
			graphics.drawCenteredString(font, "This mod has no configs.", width / 2, height / 2, 0xFFA0A0A0);
		}
	}

	@Override
	public void onClose() {
		minecraft.setScreen(parent);
	}

	static String sectionKey(ModContainer container, ModConfig config) {
		return container.getModId() + ".configuration.section."
				+ config.getFileName().replace('/', '.').replace('-', '.');
	}

	static String typeName(ModConfig.Type type) {
		String name = type.name().toLowerCase(Locale.ROOT);
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	public static class ConfigurationSectionScreen extends Screen {
		private static final int ROW_HEIGHT = 24;
		private static final int TOP = 32;
		private static final int BOTTOM_SPACE = 32;
		private static final int KEY_ENTER = 257;

		private final Screen parent;
		private final ModContainer container;
		private final ModConfig config;
		private final List<Row> rows = new ArrayList<>();
		private int scroll;
		private String status = "";
		private String refocus;

		private record Row(String label, ModConfigSpec.ConfigValue<?> value) {}

		public ConfigurationSectionScreen(Screen parent, ModContainer container, ModConfig config) {
			super(Component.translatableWithFallback(sectionKey(container, config) + ".title",
					container.getModInfo().getDisplayName() + ": " + typeName(config.getType()) + " Settings"));
			this.parent = parent;
			this.container = container;
			this.config = config;
		}

		@Override
		protected void init() {
			rows.clear();
			List<String> group = List.of();
			for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
				List<String> path = value.getPath();
				List<String> parents = path.subList(0, path.size() - 1);
				if (!parents.equals(group)) {
					group = parents;
					if (!parents.isEmpty()) {
						rows.add(new Row(translate(parents.get(parents.size() - 1)), null));
					}
				}
				rows.add(new Row(translate(path.get(path.size() - 1)), value));
			}
			scroll = Math.clamp(scroll, 0, maxScroll());
			int controlX = width / 2 + 10;
			int controlWidth = Math.max(60, Math.min(200, width - controlX - 20));
			for (int index = 0; index < rows.size(); index++) {
				Row row = rows.get(index);
				int y = TOP + (index - scroll) * ROW_HEIGHT;
				if (row.value() == null || y < TOP || y + 20 > height - BOTTOM_SPACE) {
					continue;
				}
				AbstractWidget control = addRenderableWidget(control(row, controlX, y, controlWidth));
				if (row.label().equals(refocus)) {
					setInitialFocus(control);
				}
			}
			refocus = null;
			addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
					.bounds(width / 2 - 100, height - 26, 200, 20).build());
		}

		private String translate(String key) {
			return Component.translatableWithFallback(container.getModId() + ".configuration." + key, key).getString();
		}

		private AbstractWidget control(Row row, int x, int y, int width) {
			ModConfigSpec.ConfigValue<?> value = row.value();
			Object current = read(value);
			if (value instanceof ModConfigSpec.BooleanValue bool) {
				return Button.builder(Component.literal(row.label() + ": " + (Boolean.TRUE.equals(current) ? "On" : "Off")),
						button -> {
							bool.set(!Boolean.TRUE.equals(read(bool)));
							config.getSpec().save();
							status = row.label() + " set to " + (Boolean.TRUE.equals(read(bool)) ? "On" : "Off");
							refocus = row.label();
							rebuildWidgets();
						}).bounds(x, y, width, 20).build();
			}
			if (current instanceof Number || current instanceof String || current instanceof Enum<?>) {
				ValueField field = new ValueField(x, y, width, row);
				field.setValue(String.valueOf(current));
				return field;
			}
			// Lists and any other values get a disabled button showing their text, whereas
			// NeoForge's screen opens a list editor for lists.
			Button shown = Button.builder(Component.literal(String.valueOf(current)), button -> {
			}).bounds(x, y, width, 20).build();
			shown.active = false;
			return shown;
		}

		private final class ValueField extends EditBox {
			private final Row row;

			ValueField(int x, int y, int width, Row row) {
				super(font, x, y, width, 20, Component.literal(row.label()));
				this.row = row;
				setMaxLength(256);
			}

			@Override
			public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
				if (keyCode == KEY_ENTER && isFocused()) {
					apply(row, getValue());
					return true;
				}
				return super.keyPressed(keyCode, scanCode, modifiers);
			}
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		private void apply(Row row, String text) {
			ModConfigSpec.ConfigValue value = row.value();
			Object current = read(value);
			Object parsed;
			try {
				if (current instanceof Integer) {
					parsed = Integer.parseInt(text.trim());
				} else if (current instanceof Long) {
					parsed = Long.parseLong(text.trim());
				} else if (current instanceof Double) {
					parsed = Double.parseDouble(text.trim());
				} else if (current instanceof Enum<?> constant) {
					// Enum text is trimmed and upper-cased first, so " fast" finds a constant
					// FAST; no match throws IllegalArgumentException and only the invalid status
					// is set.
					parsed = Enum.valueOf(constant.getDeclaringClass(), text.trim().toUpperCase(Locale.ROOT));
				} else {
					parsed = text;
				}
			} catch (IllegalArgumentException invalid) {
				status = row.label() + ": not a valid value";
				return;
			}
			if (!value.test(parsed)) {
				status = row.label() + ": " + text + " is not allowed";
				return;
			}
			value.set(parsed);
			config.getSpec().save();
			status = row.label() + " set to " + parsed;
			refocus = row.label();
			rebuildWidgets();
		}

		private static Object read(ModConfigSpec.ConfigValue<?> value) {
			try {
				return value.get();
			} catch (IllegalStateException notLoaded) {
				return value.getDefault();
			}
		}

		private int visibleRows() {
			return Math.max(1, (height - TOP - BOTTOM_SPACE) / ROW_HEIGHT);
		}

		private int maxScroll() {
			return Math.max(0, rows.size() - visibleRows());
		}

		@Override
		public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
			int next = Math.clamp(scroll - (int) Math.signum(scrollY), 0, maxScroll());
			if (next != scroll) {
				scroll = next;
				rebuildWidgets();
			}
			return true;
		}

		@Override
		public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
			super.render(graphics, mouseX, mouseY, partialTick);
			graphics.drawCenteredString(font, title, width / 2, 12, 0xFFFFFF);
			for (int index = 0; index < rows.size(); index++) {
				Row row = rows.get(index);
				int y = TOP + (index - scroll) * ROW_HEIGHT;
				if (y < TOP || y + 20 > height - BOTTOM_SPACE) {
					continue;
				}
				if (row.value() == null) {
					graphics.drawString(font, row.label(), 20, y + 6, 0xFFFFFF55);
				} else if (!(row.value() instanceof ModConfigSpec.BooleanValue)) {
					graphics.drawString(font, font.plainSubstrByWidth(row.label(), Math.max(1, width / 2 - 20)),
							20, y + 6, 0xFFFFFFFF);
				}
			}
			if (maxScroll() > 0) {
				graphics.drawString(font, "Scroll for more (" + (scroll + 1) + "/" + (maxScroll() + 1) + ")",
						20, height - 40, 0xFFA0A0A0);
			}
			if (!status.isEmpty()) {
				graphics.drawCenteredString(font, status, width / 2, height - 52, 0xFFA0A0A0);
			}
		}

		@Override
		public void onClose() {
			minecraft.setScreen(parent);
		}
	}
}

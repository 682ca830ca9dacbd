// Stand-in host console for the client (no Minecraft counterpart), written for the Astral test host.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.HostLog;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforgespi.language.IModInfo;

public final class HostClientConsole {
	private HostClientConsole() {}

	public static boolean handle(String line) {
		String trimmed = line.strip();
		int space = trimmed.indexOf(' ');
		String verb = (space < 0 ? trimmed : trimmed.substring(0, space)).toLowerCase(Locale.ROOT);
		String rest = space < 0 ? "" : trimmed.substring(space + 1).strip();
		switch (verb) {
			case "key", "keycode", "press", "clickat", "type", "scroll", "screen", "shot", "window", "modconfig" -> {
			}
			default -> {
				return false;
			}
		}
		Minecraft mc = Minecraft.getInstance();
		if (mc == null) {
			HostLog.println("[client] no client is running (start the host with --client <name>)");
			return true;
		}
		try {
			switch (verb) {
				case "key" -> key(mc, rest);
				case "keycode" -> keyCode(mc, rest);
				case "press" -> press(mc, rest);
				case "clickat" -> clickAt(mc, rest);
				case "type" -> type(mc, line);
				case "scroll" -> scroll(mc, rest);
				case "screen" -> report(mc);
				case "shot" -> shot(mc, rest);
				case "window" -> window(mc, rest);
				default -> modConfig(mc, rest);
			}
		} catch (NumberFormatException badNumber) {
			HostLog.println("[client] not a number: " + badNumber.getMessage());
		}
		return true;
	}

	private static void key(Minecraft mc, String name) {
		if (name.isEmpty()) {
			HostLog.println("[client] usage: key <F6|F7|ENTER|ESCAPE|UP|DOWN|LEFT|RIGHT|…>");
			return;
		}
		int code = HostKeys.code(name);
		if (code < 0) {
			HostLog.println("[client] unknown key " + name);
			return;
		}
		pressKey(mc, code);
	}

	private static void keyCode(Minecraft mc, String number) {
		pressKey(mc, Integer.parseInt(number.strip()));
	}

	private static void pressKey(Minecraft mc, int code) {
		Screen screen = mc.screen;
		if (screen != null) {
			boolean handled = screen.keyPressed(code, 0, 0);
			if (mc.screen == screen) {
				// Sets the view directly; Minecraft's setup derives it from the entity.
				screen.keyReleased(code, 0, 0);
			}
			if (!handled) {
				HostLog.println("[client] " + HostKeys.name(code) + " not handled by " + screen.getClass().getSimpleName());
			}
			return;
		}
		List<KeyMapping> bound = new ArrayList<>();
		for (KeyMapping mapping : mc.options.keyMappings) {
			if (mapping.hostKeyCode() == code) {
				bound.add(mapping);
			}
		}
		if (bound.isEmpty()) {
			HostLog.println("[client] no key mapping on " + HostKeys.name(code));
			return;
		}
		for (KeyMapping mapping : bound) {
			mapping.hostClick();
		}
		mc.hostTick();
	}

	private static void press(Minecraft mc, String label) {
		if (mc.screen == null) {
			HostLog.println("[client] no screen open");
			return;
		}
		if (label.isEmpty()) {
			HostLog.println("[client] usage: press <label>");
			return;
		}
		Minecraft.Frame frame = mc.hostFrame();
		GuiGraphics.DrawnWidget found = null;
		for (int pass = 0; pass < 3 && found == null; pass++) {
			for (GuiGraphics.DrawnWidget widget : frame.widgets()) {
				if (widget.active() && matches(widget.message(), label, pass)) {
					found = widget;
					break;
				}
			}
		}
		if (found == null) {
			List<String> labels = new ArrayList<>();
			boolean inactive = false;
			for (GuiGraphics.DrawnWidget widget : frame.widgets()) {
				if (!widget.message().isEmpty()) {
					labels.add(widget.message() + (widget.active() ? "" : " (inactive)"));
				}
				inactive |= !widget.active() && matches(widget.message(), label, 2);
			}
			HostLog.println("[client] " + (inactive ? "widget '" + label + "' is inactive" : "no widget '" + label + "'")
					+ "; shown: " + String.join(", ", labels));
			return;
		}
		click(mc, found.x() + found.width() / 2, found.y() + found.height() / 2);
	}

	private static boolean matches(String message, String label, int pass) {
		return switch (pass) {
			case 0 -> message.equals(label);
			case 1 -> message.equalsIgnoreCase(label);
			default -> !message.isEmpty() && message.toLowerCase(Locale.ROOT).contains(label.toLowerCase(Locale.ROOT));
		};
	}

	private static void clickAt(Minecraft mc, String args) {
		String[] parts = args.split("\\s+");
		if (parts.length != 2) {
			HostLog.println("[client] usage: clickat <x> <y>");
			return;
		}
		int x = Integer.parseInt(parts[0]);
		int y = Integer.parseInt(parts[1]);
		if (mc.screen == null) {
			HostLog.println("[client] no screen open");
			return;
		}
		click(mc, x, y);
	}

	private static void click(Minecraft mc, int x, int y) {
		mc.hostMouse(x, y);
		Screen screen = mc.screen;
		boolean handled = screen.mouseClicked(x, y, 0);
		if (mc.screen != null) {
			mc.screen.mouseReleased(x, y, 0);
		}
		if (!handled) {
			HostLog.println("[client] nothing to click at " + x + "," + y);
		}
	}

	private static void scroll(Minecraft mc, String args) {
		String[] parts = args.split("\\s+");
		if (parts.length != 3) {
			HostLog.println("[client] usage: scroll <x> <y> <amount>");
			return;
		}
		int x = Integer.parseInt(parts[0]);
		int y = Integer.parseInt(parts[1]);
		double amount = Double.parseDouble(parts[2]);
		if (mc.screen == null) {
			HostLog.println("[client] no screen open");
			return;
		}
		mc.hostMouse(x, y);
		if (!mc.screen.mouseScrolled(x, y, 0.0, amount)) {
			HostLog.println("[client] nothing scrolls at " + x + "," + y);
		}
	}

	private static void type(Minecraft mc, String line) {
		String stripped = line.stripLeading();
		String text = stripped.length() > 5 ? stripped.substring(5) : "";
		if (mc.screen == null) {
			HostLog.println("[client] no screen open");
			return;
		}
		Screen screen = mc.screen;
		int typed = 0;
		for (int i = 0; i < text.length(); i++) {
			if (mc.screen != screen) {
				break;
			}
			if (screen.charTyped(text.charAt(i), 0)) {
				typed++;
			}
		}
		if (typed < text.length()) {
			GuiEventListener focused = screen.getFocused();
			HostLog.println("[client] typed " + typed + " of " + text.length() + " characters"
					+ (focused == null ? " (nothing focused)" : " into " + focused.getClass().getSimpleName()));
		}
	}

	private static void report(Minecraft mc) {
		Minecraft.Frame frame = mc.hostFrame();
		Screen screen = mc.screen;
		if (screen == null) {
			HostLog.println("[screen] none (window " + mc.getWindow().getGuiScaledWidth() + "x"
					+ mc.getWindow().getGuiScaledHeight() + ")");
		} else {
			HostLog.println("[screen] " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString()
					+ "\" " + screen.width + "x" + screen.height + (screen.isPauseScreen() ? " pauses" : ""));
			List<AbstractWidget> children = new ArrayList<>();
			for (GuiEventListener child : screen.children()) {
				if (child instanceof AbstractWidget widget) {
					children.add(widget);
					HostLog.println("  widget " + describe(widget, screen.getFocused() == widget));
				} else {
					HostLog.println("  listener " + child.getClass().getSimpleName());
				}
			}
			for (GuiGraphics.DrawnWidget drawn : frame.widgets()) {
				if (!children.contains(drawn.widget())) {
					HostLog.println("  row widget " + drawn.type() + " \"" + drawn.message() + "\" at " + drawn.x() + ","
							+ drawn.y() + " " + drawn.width() + "x" + drawn.height()
							+ (drawn.active() ? " active" : " inactive") + (drawn.focused() ? " focused" : ""));
				}
			}
		}
		for (GuiGraphics.DrawnText text : frame.texts()) {
			HostLog.println("  text \"" + text.text() + "\" at " + text.x() + "," + text.y());
		}
		if (!frame.placeholders().isEmpty()) {
			HostLog.println("  placeholders: " + String.join(", ", frame.placeholders()));
		}
		if (!frame.worldVertices().isEmpty()) {
			List<String> counts = new ArrayList<>();
			for (Map.Entry<String, Integer> entry : frame.worldVertices().entrySet()) {
				counts.add(entry.getKey() + "=" + entry.getValue());
			}
			HostLog.println("  world vertices: " + String.join(", ", counts));
		}
	}

	private static String describe(AbstractWidget widget, boolean focused) {
		StringBuilder out = new StringBuilder(widget.getClass().getSimpleName());
		String message = widget.getMessage().getString();
		if (!message.isEmpty()) {
			out.append(" \"").append(message).append('"');
		}
		out.append(" at ").append(widget.getX()).append(',').append(widget.getY()).append(' ')
				.append(widget.getWidth()).append('x').append(widget.getHeight())
				.append(widget.active ? " active" : " inactive")
				.append(widget.visible ? " visible" : " hidden");
		if (focused) {
			out.append(" focused");
		}
		if (widget instanceof net.minecraft.client.gui.components.EditBox box) {
			out.append(" value=\"").append(box.getValue()).append('"');
		}
		if (widget instanceof ObjectSelectionList<?> list) {
			int selected = list.getSelected() == null ? -1 : list.children().indexOf(list.getSelected());
			out.append(" rows=").append(list.children().size()).append(" selected=").append(selected)
					.append(" scroll=").append((int) list.getScrollAmount()).append('/').append(list.getMaxScroll());
		}
		return out.toString();
	}

	private static void shot(Minecraft mc, String fileName) {
		if (fileName.isEmpty()) {
			HostLog.println("[client] usage: shot <file.png>");
			return;
		}
		Minecraft.Frame frame = mc.hostFrame();
		File file = new File(fileName);
		try {
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			ImageIO.write(frame.image(), "png", file);
			HostLog.println("[client] wrote " + fileName + " (" + frame.image().getWidth() + "x" + frame.image().getHeight() + ")");
		} catch (IOException e) {
			HostLog.println("[client] cannot write " + fileName + ": " + e.getMessage());
		}
	}

	private static void window(Minecraft mc, String args) {
		String[] parts = args.split("\\s+");
		if (parts.length != 2) {
			HostLog.println("[client] usage: window <width> <height>");
			return;
		}
		int width = Integer.parseInt(parts[0]);
		int height = Integer.parseInt(parts[1]);
		if (width < 1 || height < 1) {
			HostLog.println("[client] window size must be positive");
			return;
		}
		mc.hostResize(width, height);
		HostLog.println("[client] window " + width + "x" + height);
	}

	private static void modConfig(Minecraft mc, String modId) {
		String id = modId.isEmpty() ? ModList.get().getMods().stream().map(IModInfo::getModId)
				.filter(mod -> !mod.equals("minecraft") && !mod.equals("neoforge")).findFirst().orElse("") : modId;
		Optional<? extends ModContainer> container = ModList.get().getModContainerById(id);
		if (container.isEmpty()) {
			HostLog.println("[client] no mod " + id);
			return;
		}
		Optional<IConfigScreenFactory> factory = container.get().getExtensionPoint(IConfigScreenFactory.class);
		if (factory.isEmpty()) {
			HostLog.println("[client] mod " + id + " has no config screen");
			return;
		}
		mc.setScreen(factory.get().createScreen(container.get(), mc.screen));
	}
}

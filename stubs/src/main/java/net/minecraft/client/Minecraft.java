// Stand-in for Minecraft 1.21.1's net.minecraft.client.Minecraft, written from Astral's callers for the test host.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.HostLog;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Matrix4f;

public class Minecraft {
	private static final int DEFAULT_WIDTH = 640;
	private static final int DEFAULT_HEIGHT = 360;
	private static Minecraft instance;

	public LocalPlayer player;
	public ClientLevel level;
	public Screen screen;
	public final Options options = new Options();
	public final Font font = new Font();

	private final User user;
	private final Window window = new Window(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	private final SoundManager soundManager;
	private final TextureManager textureManager = new TextureManager();
	private final SkinManager skinManager = new SkinManager();
	private final ItemRenderer itemRenderer = new ItemRenderer();
	private final RenderBuffers renderBuffers = new RenderBuffers();
	private final LevelRenderer levelRenderer = new LevelRenderer();
	private final Map<ResourceLocation, LayeredDraw.Layer> guiLayers = new LinkedHashMap<>();
	private ServerPlayer mirrored;
	private int mouseX = -1;
	private int mouseY = -1;
	private int ticks;
	private int frames;
	private Frame lastFrame;

	public record Frame(BufferedImage image, List<GuiGraphics.DrawnText> texts, List<GuiGraphics.DrawnWidget> widgets,
			List<String> placeholders, Map<String, Integer> worldVertices, String screenName) {}

	private Minecraft(String userName) {
		this.user = User.offline(userName);
		this.soundManager = new SoundManager(this::listenerName);
	}

	/**
	 * Returns null until hostBoot has run, whereas Minecraft sets its instance while it starts up.
	 */
	public static Minecraft getInstance() {
		return instance;
	}

	public static void hostBoot(IEventBus modBus, String userName) {
		instance = new Minecraft(userName);
		RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
		modBus.post(keys);
		instance.options.keyMappings = keys.hostMappings().toArray(new KeyMapping[0]);
		RegisterGuiLayersEvent layers = new RegisterGuiLayersEvent();
		modBus.post(layers);
		instance.guiLayers.putAll(layers.hostLayers());
		for (KeyMapping mapping : instance.options.keyMappings) {
			HostLog.println("[client] key mapping " + mapping.getName() + " = "
					+ HostKeys.name(mapping.hostKeyCode()) + " (" + mapping.getCategory() + ")");
		}
		for (ResourceLocation id : instance.guiLayers.keySet()) {
			HostLog.println("[client] gui layer " + id);
		}
	}

	public void hostConnect(ServerPlayer serverPlayer) {
		if (player != null) {
			hostDisconnect();
		}
		mirror(serverPlayer);
		NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
	}

	public void hostDisconnect() {
		if (player == null) {
			return;
		}
		LocalPlayer leaving = player;
		NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(leaving));
		if (screen != null) {
			setScreen(null);
		}
		player = null;
		level = null;
		mirrored = null;
	}

	public void hostTick() {
		net.neoforged.neoforge.network.PacketDistributor.hostFlushReplies();
		net.minecraft.Util.hostElapse(50);
		syncMirror();
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
		if (screen != null) {
			screen.tick();
		}
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
		for (KeyMapping mapping : options.keyMappings) {
			mapping.hostReleaseAll();
		}
		ticks++;
	}

	private List<String> lastLayerTexts = List.of();

	public Frame hostFrame() {
		net.neoforged.neoforge.network.PacketDistributor.hostFlushReplies();
		net.minecraft.Util.hostElapse(16);
		syncMirror();
		frames++;
		Map<String, Integer> worldVertices = new LinkedHashMap<>();
		if (player != null && level != null) {
			worldVertices = renderLevel();
		}
		int width = window.getGuiScaledWidth();
		int height = window.getGuiScaledHeight();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		GuiGraphics graphics = new GuiGraphics(this, image);
		graphics.fill(0, 0, width, height, level != null ? 0xFF7BA4DB : 0xFF000000);
		float partialTick = 1.0F;
		String screenName = screen == null ? null : screen.getClass().getSimpleName();
		if (screen != null) {
			screen.renderWithTooltip(graphics, mouseX, mouseY, partialTick);
		}
		int screenTexts = graphics.hostTexts().size();
		for (LayeredDraw.Layer layer : guiLayers.values()) {
			layer.render(graphics, DeltaTracker.ONE);
		}
		List<String> layerTexts = graphics.hostTexts().subList(screenTexts, graphics.hostTexts().size()).stream()
				.map(GuiGraphics.DrawnText::text).toList();
		for (int i = 0; i < layerTexts.size(); i++) {
			String text = layerTexts.get(i);
			if (java.util.Collections.frequency(layerTexts.subList(0, i + 1), text) > java.util.Collections.frequency(lastLayerTexts, text)) {
				HostLog.println("[toast " + listenerName() + "] " + text);
			}
		}
		lastLayerTexts = layerTexts;
		lastFrame = new Frame(image, List.copyOf(graphics.hostTexts()), List.copyOf(graphics.hostWidgets()),
				List.copyOf(graphics.hostPlaceholders()), worldVertices, screenName);
		return lastFrame;
	}

	private Map<String, Integer> renderLevel() {
		Camera camera = new Camera();
		Vec3 eyes = new Vec3(player.getX(), player.getY() + 1.62, player.getZ());
		camera.hostSetup(player, eyes, player.getXRot(), player.getYRot());
		PoseStack pose = new PoseStack();
		Matrix4f modelView = new Matrix4f()
				.rotateX((float) Math.toRadians(camera.getXRot()))
				.rotateY((float) Math.toRadians(camera.getYRot() + 180.0F));
		Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70.0),
				(float) window.getWidth() / window.getHeight(), 0.05F, 1024.0F);
		MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
		buffers.hostReset();
		// Only the AFTER_PARTICLES stage is posted here, while NeoForge's level renderer posts
		// this event once for each stage of every frame.
		NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, levelRenderer,
				pose, modelView, projection, ticks, DeltaTracker.ONE, camera));
		buffers.endBatch();
		if (pose.hostDepth() != 0) {
			HostLog.println("[client] PoseStack not empty after " + RenderLevelStageEvent.Stage.AFTER_PARTICLES
					+ " (" + pose.hostDepth() + " left pushed)");
		}
		return buffers.hostDrawn();
	}

	private void mirror(ServerPlayer serverPlayer) {
		mirrored = serverPlayer;
		level = new ClientLevel(serverPlayer.serverLevel());
		player = new LocalPlayer(level, serverPlayer);
	}

	private void syncMirror() {
		if (mirrored == null) {
			return;
		}
		MinecraftServer server = mirrored.getServer();
		ServerPlayer current = server == null ? null : server.getPlayerList().getPlayer(mirrored.getUUID());
		if (current == null) {
			hostDisconnect();
			return;
		}
		if (current != mirrored || current.serverLevel() != level.hostSource()) {
			mirror(current);
			return;
		}
		player.hostSync();
	}

	public void hostMouse(int x, int y) {
		mouseX = x;
		mouseY = y;
		if (screen != null) {
			screen.mouseMoved(x, y);
		}
	}

	public void hostResize(int width, int height) {
		window.hostResize(width, height);
		if (screen != null) {
			screen.resize(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
		}
	}

	public Frame hostLastFrame() {
		return lastFrame;
	}

	String listenerName() {
		return player != null ? player.getGameProfile().getName() : user.getName();
	}

	/**
	 * Passing null simply closes the screen here; Minecraft's setScreen instead opens the title
	 * screen when no level is loaded, or the death screen when the player is dying, and NeoForge
	 * also posts screen opening and closing events.
	 */
	public void setScreen(Screen next) {
		Screen previous = screen;
		if (previous != null) {
			previous.removed();
		}
		screen = next;
		if (next != null) {
			next.added();
			next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
			if (screen == next) {
				HostLog.println("[screen " + listenerName() + "] " + next.getTitle().getString() + " ("
						+ next.getClass().getSimpleName() + ")");
			}
		} else if (previous != null) {
			HostLog.println("[screen " + listenerName() + "] closed " + previous.getClass().getSimpleName());
		}
	}

	public Window getWindow() {
		return window;
	}

	public User getUser() {
		return user;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}

	public SkinManager getSkinManager() {
		return skinManager;
	}

	public ItemRenderer getItemRenderer() {
		return itemRenderer;
	}

	public RenderBuffers renderBuffers() {
		return renderBuffers;
	}

}

// Stand-in for the Codex mod's net.elleria.codex.world.map.MapPreviewService, written from Astral's callers for the test host.
package net.elleria.codex.world.map;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;

public final class MapPreviewService {
	public enum Unavailable { NOT_LOADED, RESETTING }

	public record Preview(int sizePixels, int blocksPerPixel, int centerX, int centerZ, String etag, byte[] png, double coverage) {}

	public static final int SIZE = 128, SCALE = 2, ROWS_PER_TICK = 16;
	public static final long REFRESH_TICKS = 1200;

	private static final class Build {
		final ResourceKey<net.minecraft.world.level.Level> dimension;
		final int[] argb = new int[SIZE * SIZE];
		int[] previousHeights;
		int row;

		Build(ResourceKey<net.minecraft.world.level.Level> dimension) {
			this.dimension = dimension;
		}
	}

	private record Ready(Preview preview, long builtAt) {}

	private static final Map<String, Build> BUILDING = new ConcurrentHashMap<>();
	private static final Map<String, Ready> READY = new ConcurrentHashMap<>();
	@Nullable private static volatile MinecraftServer server;

	private MapPreviewService() {}

	public static void start(MinecraftServer running) {
		reset();
		server = running;
	}

	public static void reset() {
		BUILDING.clear();
		READY.clear();
		server = null;
	}

	@Nullable
	public static Preview request(MinecraftServer running, String dimension) {
		server = running;
		ServerLevel level = level(running, dimension);
		if (level == null) return null;
		Ready ready = READY.get(dimension);
		if (!BUILDING.containsKey(dimension)
				&& (ready == null || level.getGameTime() - ready.builtAt() >= REFRESH_TICKS)) {
			BUILDING.put(dimension, new Build(level.dimension()));
		}
		return ready == null || ready.preview().coverage() <= 0 ? null : ready.preview();
	}

	@Nullable
	public static Unavailable unavailable(String dimension) {
		MinecraftServer running = server;
		return running == null || level(running, dimension) == null ? Unavailable.NOT_LOADED : null;
	}

	public static boolean isBuilding(String dimension) {
		return BUILDING.containsKey(dimension);
	}

	public static void tick(MinecraftServer running) {
		for (Map.Entry<String, Build> entry : BUILDING.entrySet()) {
			ServerLevel level = running.getLevel(entry.getValue().dimension);
			if (level == null) {
				BUILDING.remove(entry.getKey());
				continue;
			}
			Build build = entry.getValue();
			int end = Math.min(SIZE, build.row + ROWS_PER_TICK);
			for (; build.row < end; build.row++) scanRow(level, build);
			if (build.row >= SIZE) {
				READY.put(entry.getKey(), new Ready(finish(build), level.getGameTime()));
				BUILDING.remove(entry.getKey());
			}
		}
	}

	@Nullable
	private static ServerLevel level(MinecraftServer running, String dimension) {
		ResourceLocation id = ResourceLocation.tryParse(dimension);
		return id == null ? null : running.getLevel(ResourceKey.create(Registries.DIMENSION, id));
	}

	private static int blockX(int pixel) {
		return -SIZE * SCALE / 2 + pixel * SCALE + SCALE / 2;
	}

	private static int[] heights(ServerLevel level, int pixelRow) {
		int[] heights = new int[SIZE];
		int z = blockX(pixelRow);
		for (int px = 0; px < SIZE; px++) {
			heights[px] = level.getHeight(Heightmap.Types.WORLD_SURFACE, blockX(px), z) - 1;
		}
		return heights;
	}

	private static void scanRow(ServerLevel level, Build build) {
		if (build.previousHeights == null) build.previousHeights = heights(level, build.row - 1);
		int[] heights = heights(level, build.row);
		int z = blockX(build.row);
		for (int px = 0; px < SIZE; px++) {
			int y = heights[px];
			int colour = 0;
			if (y >= level.getMinBuildHeight()) {
				BlockPos pos = new BlockPos(blockX(px), y, z);
				BlockState state = level.getBlockState(pos);
				MapColor mapColor = state.getMapColor(level, pos);
				if (mapColor != MapColor.NONE) {
					int north = build.previousHeights[px];
					int shade = y > north ? 255 : y == north ? 220 : 180;
					colour = 0xFF000000 | shade(mapColor.col, shade);
				}
			}
			build.argb[build.row * SIZE + px] = colour;
		}
		build.previousHeights = heights;
	}

	private static int shade(int rgb, int factor) {
		int r = ((rgb >> 16) & 0xFF) * factor / 255, g = ((rgb >> 8) & 0xFF) * factor / 255, b = (rgb & 0xFF) * factor / 255;
		return (r << 16) | (g << 8) | b;
	}

	private static Preview finish(Build build) {
		BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, SIZE, SIZE, build.argb, 0, SIZE);
		int mapped = 0;
		CRC32 crc = new CRC32();
		for (int argb : build.argb) {
			if (argb != 0) mapped++;
			crc.update(argb >>> 24);
			crc.update(argb >>> 16);
			crc.update(argb >>> 8);
			crc.update(argb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new Preview(SIZE, SCALE, 0, 0, String.format(Locale.ROOT, "%08x", crc.getValue()), out.toByteArray(),
				mapped / (double) (SIZE * SIZE));
	}
}

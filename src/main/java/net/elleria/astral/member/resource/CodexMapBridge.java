/*
 * Builds a map preview payload for a dimension by calling Codex's preview service through
 * reflection, so Astral runs whether or not Codex is loaded. A closed, missing, unloaded,
 * resetting, building or terrainless world becomes an empty payload carrying a status string, and
 * a usable preview becomes a full "ready" payload. A version string built from the preview lets
 * the client skip downloading an image it already has.
 */
package net.elleria.astral.member.resource;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;
import net.elleria.astral.astral;
import net.elleria.astral.member.network.ResourceMapPayload;

/**
 * Compile-optional gate for Codex: reads map previews reflectively so Codex is not required.
 */
final class CodexMapBridge {
	/**
	 * Static and unsynchronized; request only runs on the server thread, and the flag limits
	 * preview failures to one warning for the server's lifetime.
	 */
	private static boolean loggedFailure;

	private CodexMapBridge() {}

	static ResourceMapPayload request(MinecraftServer server, String dimension, String knownVersion) {
		if (!server.isSameThread()) throw new IllegalStateException("Preview requests require the server thread");
		if (dimension.equals(ResourceActions.NO_WORLD)) return ResourceMapPayload.empty(dimension, "closed");
		if (!ModList.get().isLoaded("codex")) return ResourceMapPayload.empty(dimension, "unavailable");
		try {
			Class<?> api = Class.forName("net.elleria.codex.world.map.MapPreviewService");
			Object preview = api.getMethod("request", MinecraftServer.class, String.class).invoke(null, server, dimension);
			Object unavailable = api.getMethod("unavailable", String.class).invoke(null, dimension);
			// Any non-null reason gives an empty payload; only a reason whose text is "RESETTING"
			// maps to "resetting", and every other reason maps to "not_loaded".
			if (unavailable != null) return ResourceMapPayload.empty(dimension,
					unavailable.toString().equals("RESETTING") ? "resetting" : "not_loaded");
			boolean building = (Boolean) api.getMethod("isBuilding", String.class).invoke(null, dimension);
			if (preview == null) return ResourceMapPayload.empty(dimension, building ? "building" : "no_terrain");

			Class<?> type = preview.getClass();
			int size = (Integer) type.getMethod("sizePixels").invoke(preview);
			int scale = (Integer) type.getMethod("blocksPerPixel").invoke(preview);
			int x = (Integer) type.getMethod("centerX").invoke(preview), z = (Integer) type.getMethod("centerZ").invoke(preview);
			// The version joins dimension, center, size, scale and Codex's etag with slashes, such
			// as dim/10/-20/128/4/<etag>, so a change to any of these gives a new version.
			String version = dimension + "/" + x + "/" + z + "/" + size + "/" + scale + "/" + type.getMethod("etag").invoke(preview);
			// When the client's known version matches, the image is sent as zero bytes and the
			// client keeps the image it already has.
			byte[] png = version.equals(knownVersion) ? new byte[0] : (byte[]) type.getMethod("png").invoke(preview);
			// Codex's building flag becomes refreshing. Coverage is read as any Number, and a
			// value outside 0 to 1 makes the constructor throw, which is then caught below.
			return new ResourceMapPayload(dimension, "ready", version, size, scale, x, z,
					((Number) type.getMethod("coverage").invoke(preview)).doubleValue(), building, png);
		} catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
			// Failures from reflection, unboxing casts and payload checks all end here and return
			// "unavailable".
			if (!loggedFailure) { astral.LOGGER.warn("Unable to read Codex map preview", failure); loggedFailure = true; }
			return ResourceMapPayload.empty(dimension, "unavailable");
		}
	}
}

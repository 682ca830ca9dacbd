/*
 * Handles a player's resource request on the server: it rate-limits the request, may perform
 * travel or a return home, then sends a paged snapshot of resource rows, a map preview and the
 * player's balance. Cooldowns are counted in overworld game ticks and stored per player in weak
 * maps. The destination comes from Codex when Codex reports one, and otherwise from config. The
 * page method splits row lists into PAGE_SIZE slices.
 */
package net.elleria.astral.member.resource;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.Config;
import net.elleria.astral.astral;
import net.elleria.astral.currency.CurrencyActions;
import net.elleria.astral.member.network.RequestResourcePayload;
import net.elleria.astral.member.network.ResourceSnapshotPayload;
import net.elleria.astral.notify.Notify;
import net.elleria.astral.notify.NotifyType;

/** Server-side entry point for resource-world preview, boost information, and travel. */
public final class ResourceActions {
	/**
	 * Values hold the first tick at which the next request is accepted. A missing entry defaults
	 * to Long.MIN_VALUE, so a player's first request always passes, and weak keys let entries drop
	 * once a player object is no longer referenced.
	 */
	private static final Map<ServerPlayer, Long> NEXT_INFO = new WeakHashMap<>(), NEXT_TRAVEL = new WeakHashMap<>();
	/**
	 * Dimension name used in both the snapshot and the preview when there is no destination;
	 * CodexMapBridge answers it with "closed".
	 */
	static final String NO_WORLD = "none";

	private ResourceActions() {}

	public static void handle(ServerPlayer player, RequestResourcePayload request) {
		// A negative page is dropped before either cooldown is read or set.
		if (request.page() < 0) return;
		long now = player.serverLevel().getServer().overworld().getGameTime();
		ResourceKey<Level> key = destination();
		ServerLevel destination = key == null ? null : player.serverLevel().getServer().getLevel(key);
		// Travel and return requests have their own cooldown, separate from info refreshes.
		if (request.travel() || request.returnHome()) {
			if (now < NEXT_TRAVEL.getOrDefault(player, Long.MIN_VALUE)) return;
			// Travel then locks for 40 ticks, so a travel at tick 100 blocks the next travel or
			// return until tick 140.
			NEXT_TRAVEL.put(player, now + 40);
			try {
				// An empty string means success, and anything else is shown to the player as an
				// error.
				String failure = request.returnHome() ? ResourceTravel.returnHome(player) : ResourceTravel.travel(player, destination);
				if (!failure.isEmpty()) Notify.send(player, NotifyType.ERROR, failure);
			} catch (RuntimeException failure) {
				// After logging, the player gets a generic message and still receives the
				// snapshot, preview and balance below.
				astral.LOGGER.error("Resource travel failed for {}", player.getUUID(), failure);
				Notify.send(player, NotifyType.ERROR, "Resource travel failed. Please contact a server administrator.");
			}
		} else if (now < NEXT_INFO.getOrDefault(player, Long.MIN_VALUE)) return;
		// Travel requests reach this line too and reset the 5-tick info cooldown without being
		// checked against it; for example, an info request at tick 100 blocks another info request
		// until tick 105.
		NEXT_INFO.put(player, now + 5);

		if (key == null) {
			PacketDistributor.sendToPlayer(player, page(NO_WORLD, "No resource world is open right now.", 0,
					List.of(ResourceSnapshotPayload.Row.text("An administrator hasn't opened a resource world yet."))));
		} else {
			// The status line is whatever ResourceTravel.unavailable reports for this player and
			// destination.
			sendSnapshot(player, key, ResourceTravel.unavailable(player, destination), request.page());
		}
		// The preview is sent even without a world, under NO_WORLD, and the client's
		// previewVersion lets the bridge leave out an image that has not changed.
		PacketDistributor.sendToPlayer(player, CodexMapBridge.request(player.serverLevel().getServer(), key == null ? NO_WORLD : key.location().toString(), request.previewVersion()));
		CurrencyActions.sendBalance(player);
	}

	/** Codex's active resource world when Codex reports one (null if none is open), otherwise Astral's configured world. */
	@Nullable static ResourceKey<Level> destination() {
		// activeDimension returns nested Optionals: an empty outer Optional falls back to the
		// configured dimension, while an empty inner one means Codex reports no open world and
		// yields null.
		return CodexResourceBridge.activeDimension().orElseGet(() -> Optional.of(ResourceKey.create(
				Registries.DIMENSION, ResourceLocation.parse(Config.RESOURCE_DIMENSION.get())))).orElse(null);
	}

	private static void sendSnapshot(ServerPlayer player, ResourceKey<Level> dimension, String status, int requestedPage) {
		// describe returns every row for the dimension, and page picks the slice to send.
		List<ResourceSnapshotPayload.Row> rows = CodexResourceBridge.describe(dimension);
		PacketDistributor.sendToPlayer(player, page(dimension.location().toString(), status, requestedPage, rows));
	}

	static ResourceSnapshotPayload page(String dimension, String status, int requested, List<ResourceSnapshotPayload.Row> rows) {
		// Ceiling division that never yields zero pages: 100 rows give (100+47)/48 = 3 pages, and
		// an empty list gives 1.
		int pages = Math.max(1, (rows.size() + ResourceSnapshotPayload.PAGE_SIZE - 1) / ResourceSnapshotPayload.PAGE_SIZE);
		// Out-of-range requests are clamped; asking for page 5 of 3 gives page 2, which starts at
		// row 96.
		int page = Math.clamp(requested, 0, pages - 1), start = page * ResourceSnapshotPayload.PAGE_SIZE;
		// The subList is a view, and the payload constructor copies it; with 100 rows, page 2
		// holds rows 96 to 99.
		return new ResourceSnapshotPayload(dimension, status, page, pages, rows.subList(start, Math.min(rows.size(), start + ResourceSnapshotPayload.PAGE_SIZE)));
	}
}

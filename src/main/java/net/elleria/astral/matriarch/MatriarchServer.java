/*
 * Handles a client's report of flagged mod ids on the server. It logs a warning with the player's
 * name, UUID and the mods, then checks the ops-alert config. When that is on, it sends a warning
 * notification to each online player with permission level 2 or higher.
 */
package net.elleria.astral.matriarch;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.elleria.astral.Config;
import net.elleria.astral.astral;
import net.elleria.astral.notify.Notify;
import net.elleria.astral.notify.NotifyType;

public final class MatriarchServer {
	private MatriarchServer() {
	}

	public static void handleReport(ServerPlayer player, List<String> flaggedModIds) {
		// An empty report produces neither a log line nor any alerts.
		if (flaggedModIds.isEmpty()) {
			return;
		}

		String mods = String.join(", ", flaggedModIds);
		astral.LOGGER.warn("[matriarch] {} ({}) reported cheat-associated mods loaded: {}",
				player.getGameProfile().getName(), player.getUUID(), mods);

		if (!Config.MATRIARCH_ALERT_OPS.get()) {
			return;
		}

		String message = player.getGameProfile().getName() + " may be running: " + mods;
		for (ServerPlayer op : player.server.getPlayerList().getPlayers()) {
			if (op.hasPermissions(2)) {
				Notify.send(op, NotifyType.WARNING, message);
			}
		}
	}
}

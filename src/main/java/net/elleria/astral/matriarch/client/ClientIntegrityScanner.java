/*
 * When the player logs in to a server and the Matriarch feature is enabled, the client checks each
 * loaded mod id against the configured denylist. All matches go to the server in a single report
 * payload, and nothing is sent when there are no matches.
 */
package net.elleria.astral.matriarch.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforgespi.language.IModInfo;
import net.elleria.astral.Config;
import net.elleria.astral.matriarch.network.ClientIntegrityReportPayload;

@EventBusSubscriber(modid = "astral", value = Dist.CLIENT)
public final class ClientIntegrityScanner {
	@SubscribeEvent
	public static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
		if (!Config.MATRIARCH_ENABLED.get()) {
			return;
		}

		List<String> flagged = scan();
		if (!flagged.isEmpty()) {
			PacketDistributor.sendToServer(new ClientIntegrityReportPayload(flagged));
		}
	}

	private static List<String> scan() {
		List<? extends String> denylist = Config.MATRIARCH_DENYLIST.get();
		List<String> flagged = new ArrayList<>();
		for (IModInfo mod : ModList.get().getMods()) {
			String modId = mod.getModId().toLowerCase(Locale.ROOT);
			for (String denied : denylist) {
				// Both sides are lowercased under the root locale, so the comparison ignores case,
				// but the reported id keeps its original casing. The break stops a mod from being
				// added twice when the denylist repeats an entry.
				if (modId.equals(denied.toLowerCase(Locale.ROOT))) {
					flagged.add(mod.getModId());
					break;
				}
			}
		}

		return flagged;
	}
}

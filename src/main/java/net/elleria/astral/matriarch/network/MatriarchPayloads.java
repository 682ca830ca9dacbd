/*
 * Registers the report as a client-to-server payload under network version "1". Each decoded
 * report is passed to the server handler together with the sending player, whose context player is
 * cast to ServerPlayer.
 */
package net.elleria.astral.matriarch.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.elleria.astral.matriarch.MatriarchServer;

@EventBusSubscriber(modid = "astral")
public final class MatriarchPayloads {
	@SubscribeEvent
	public static void register(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar r = event.registrar("1");

		r.playToServer(ClientIntegrityReportPayload.TYPE, ClientIntegrityReportPayload.STREAM_CODEC,
				(p, ctx) -> MatriarchServer.handleReport((ServerPlayer) ctx.player(), p.flaggedModIds()));
	}
}

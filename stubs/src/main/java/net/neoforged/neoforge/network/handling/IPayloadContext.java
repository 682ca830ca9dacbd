// Stand-in for NeoForge 21.1's net.neoforged.neoforge.network.handling.IPayloadContext, written from Astral's callers for the test host.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/**
 * Unlike NeoForge's, this stub has no reply or enqueueWork.
 */
public interface IPayloadContext {
	Player player();

	boolean isClientbound();
}

// Stand-in for NeoForge 21.1's net.neoforged.neoforge.network.handling.IPayloadContext, written from Astral's callers for the test host.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** What a payload handler learns about its payload: the player it concerns and the side it runs on. */
public interface IPayloadContext {
    /** The receiving local player on the client, the sending server player on the server. */
    Player player();

    /** The host runs everything on one thread, so work runs now. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }

    boolean isClientbound();
}

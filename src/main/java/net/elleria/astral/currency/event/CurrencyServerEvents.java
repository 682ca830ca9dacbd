/*
 * Server-side currency hooks: a player's balance is sent on login, and a main-hand item
 * right-click goes to CurrencyActions.depositStack, which reports whether it took the stack.
 */
package net.elleria.astral.currency.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.elleria.astral.currency.CurrencyActions;

@EventBusSubscriber(modid = "astral")
public final class CurrencyServerEvents {
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) CurrencyActions.sendBalance(player);
    }

    @SubscribeEvent
    public static void rightClick(PlayerInteractEvent.RightClickItem event) {
        // Only the main hand is handled, so off-hand items are never deposited by clicking.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (CurrencyActions.depositStack(player, InteractionHand.MAIN_HAND)) {
            // Cancelling with SUCCESS stops the item's normal use once the deposit happened.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }
}

/*
 * Client-only event subscriber that turns presses of the OPEN key into open requests to the
 * server, and empties MemberClientCache on logout so no directory data carries over to the next
 * connection.
 */
package net.elleria.astral.member.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.member.network.RequestOpenMemberPayload;

@EventBusSubscriber(modid = "astral", value = Dist.CLIENT)
public final class MemberClientEvents {
    /**
     * Key with translation name, key-symbol input type, default code 295 and the mod's key
     * category.
     */
    public static final KeyMapping OPEN = new KeyMapping(
            "key.astral.member",
            InputConstants.Type.KEYSYM,
            295,
            "key.categories.astral");

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        // Drains every click queued since the last tick, so several presses in one tick can each
        // send a request.
        while (OPEN.consumeClick()) {
            Minecraft mc = Minecraft.getInstance();
            // Requests only in a world with no screen open, so pressing the key while any screen
            // is shown does nothing.
            if (mc.player != null && mc.screen == null) {
                PacketDistributor.sendToServer(new RequestOpenMemberPayload());
            }
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        MemberClientCache.clear();
    }
}

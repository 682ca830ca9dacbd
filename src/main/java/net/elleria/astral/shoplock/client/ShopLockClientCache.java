package net.elleria.astral.shoplock.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.elleria.astral.shoplock.client.gui.ShopLockScreen;
import net.elleria.astral.shoplock.network.ShopLockPayloads;

/**
 * The client's copy of the shop-lock prices last synced by the server,
 * swapped in whole on every sync. Cleared when the player logs out.
 */
public final class ShopLockClientCache {
    private static ResourceLocation dimension;
    private static Map<BlockPos, Long> prices = Map.of();

    private ShopLockClientCache() {
    }

    /**
     * The synced shop-locks in a dimension. Nothing while that dimension
     * was not the one synced, so one world's locks are never drawn in another.
     */
    public static Map<BlockPos, Long> prices(ResourceLocation currentDimension) {
        // After clear() the stored dimension is null, so equals is false and nothing is returned.
        // currentDimension itself must not be null.
        return currentDimension.equals(dimension) ? prices : Map.of();
    }

    public static void clear() {
        dimension = null;
        prices = Map.of();
    }

    public static void install() {
        // Each sync builds a full new map before it replaces the old one. The renderer never sees
        // a half-filled map.
        ShopLockPayloads.clientSync = payload -> {
            Map<BlockPos, Long> next = new HashMap<>();
            payload.locks().forEach(entry -> next.put(entry.pos(), entry.price()));
            dimension = payload.dimension();
            // The copy is immutable, so a caller holding an older map keeps a stable snapshot.
            prices = Map.copyOf(next);
        };
        ShopLockPayloads.clientOpen = payload -> Minecraft.getInstance().setScreen(
                new ShopLockScreen(payload.pos(), payload.price()));
    }
}

package net.elleria.astral.shoplock;

import net.minecraft.server.level.ServerLevel;

/**
 * Shop locks live in one store, kept by the overworld, whatever dimension they
 * are set in.
 */
public final class ShopLockManager {
    private ShopLockManager() {}

    /**
     * Always reads the overworld's store, so a lock set in any dimension is found from any level.
     */
    public static ShopLockSavedData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage()
            .computeIfAbsent(ShopLockSavedData.factory(), "astral_shop_locks");
    }
}

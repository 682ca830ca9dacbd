package net.elleria.astral.currency;

import net.minecraft.server.level.ServerLevel;

/** Accessor for Astral's currency ledger, stored with the overworld. */
public final class CurrencyManager {
    private CurrencyManager() {}

    public static CurrencySavedData get(ServerLevel level) {
        // Always uses the overworld's storage, so every dimension shares one ledger.
        return level.getServer().overworld().getDataStorage()
                .computeIfAbsent(CurrencySavedData.factory(), "astral_currency");
    }
}

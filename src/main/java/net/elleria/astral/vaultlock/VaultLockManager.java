package net.elleria.astral.vaultlock;

import net.minecraft.server.level.ServerLevel;

/**
 * Vault locks live in one store, kept by the overworld, whatever dimension they
 * are set in.
 */
public final class VaultLockManager {
    private VaultLockManager() {}

    public static VaultLockSavedData get(ServerLevel level) {
        // Every dimension resolves to the overworld's storage, so one map holds all locks.
        return level.getServer().overworld().getDataStorage()
            .computeIfAbsent(VaultLockSavedData.factory(), "astral_vault_locks");
    }
}

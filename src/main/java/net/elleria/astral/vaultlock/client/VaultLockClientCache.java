package net.elleria.astral.vaultlock.client;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.elleria.astral.vaultlock.network.VaultLockPayloads;

/** Client mirror of the lock positions in the current dimension. Written by
 *  {@link VaultLockPayloads}. */
public final class VaultLockClientCache {

    /**
     * The dimension the cached set belongs to. It is null before the first sync and after clear().
     */
    private static ResourceLocation dimension;
    private static Set<BlockPos> locks = Set.of();

    private VaultLockClientCache() {}

    public static Set<BlockPos> locks(ResourceLocation currentDimension) {
        // A set synced for another dimension is hidden, so stale positions don't show between a
        // dimension change and the next sync.
        return currentDimension.equals(dimension) ? locks : Set.of();
    }

    public static void clear() {
        dimension = null;
        locks = Set.of();
    }

    /** Wires the sync payload into this cache. */
    public static void install() {
        VaultLockPayloads.clientSync = payload -> {
            dimension = payload.dimension();
            // Duplicate positions in the payload collapse into one entry of the immutable set.
            locks = Set.copyOf(payload.locks());
        };
    }
}

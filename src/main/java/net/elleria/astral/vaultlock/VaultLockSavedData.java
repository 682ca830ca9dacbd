/*
 * Keeps, per dimension, a map from packed block positions to the UUID of the key that opens a
 * locked container, and stores it as world saved data. lock, unlock and forget change the index
 * and call setDirty so the world writes it out. keyId and locks only read it. save flattens every
 * dimension into one list of dimension, position and key compounds, and load rebuilds the nested
 * maps from that list. A dimension stays in the outer map only while it holds at least one lock.
 */
package net.elleria.astral.vaultlock;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/** Persistent vault-lock index: every locked container, dimension-scoped, to the key it demands. */
public final class VaultLockSavedData extends SavedData {

    /**
     * Outcome codes handed back to callers, each with the player-facing text returned by
     * message().
     */
    public enum Result {
        OK("Done."),
        NOT_A_CHEST("Only fits chests."),
        ALREADY_LOCKED("Already locked."),
        NOT_LOCKED("No vault lock here."),
        WRONG_KEY("Wrong key.");

        private final String message;

        Result(String message) {
            this.message = message;
        }

        public String message() {
            return message;
        }
    }

    /**
     * The outer key is the dimension and the inner key is BlockPos.asLong(). Linked maps keep
     * insertion order, so save and locks() list entries in the order they were added.
     */
    private final Map<ResourceKey<Level>, Long2ObjectMap<UUID>> locks = new LinkedHashMap<>();

    /**
     * A new world gets the no-argument constructor, and an existing save goes through load.
     */
    public static SavedData.Factory<VaultLockSavedData> factory() {
        return new SavedData.Factory<>(VaultLockSavedData::new, VaultLockSavedData::load, null);
    }

    /**
     * Returns null both when the dimension has no index and when the position is not locked.
     * Callers treat null as "unlocked".
     */
    public UUID keyId(ResourceKey<Level> dimension, BlockPos pos) {
        Long2ObjectMap<UUID> index = locks.get(dimension);
        return index == null ? null : index.get(pos.asLong());
    }

    /**
     * Builds a fresh map on every call and decodes each packed long back into a BlockPos, so
     * callers never write into the index. An unknown dimension gives an empty map.
     */
    public Map<BlockPos, UUID> locks(ResourceKey<Level> dimension) {
        Map<BlockPos, UUID> result = new LinkedHashMap<>();
        Long2ObjectMap<UUID> index = locks.get(dimension);
        if (index != null) {
            index.long2ObjectEntrySet().forEach(e -> result.put(BlockPos.of(e.getLongKey()), e.getValue()));
        }
        return result;
    }

    public Result lock(ResourceKey<Level> dimension, BlockPos pos, UUID keyId) {
        // A position is never overwritten: the first key to lock it keeps it until unlock or
        // forget removes it.
        if (keyId(dimension, pos) != null) return Result.ALREADY_LOCKED;
        locks.computeIfAbsent(dimension, k -> new Long2ObjectLinkedOpenHashMap<>()).put(pos.asLong(), keyId);
        // Without setDirty the new lock would only live in memory and would be gone after a
        // restart.
        setDirty();
        return Result.OK;
    }

    public Result unlock(ResourceKey<Level> dimension, BlockPos pos, UUID key) {
        UUID keyId = keyId(dimension, pos);
        // The lock check comes before the key check. A null key on a locked position fails equals
        // and gives WRONG_KEY.
        if (keyId == null) return Result.NOT_LOCKED;
        if (!keyId.equals(key)) return Result.WRONG_KEY;
        forget(dimension, pos);
        return Result.OK;
    }

    /** Drops any demand at a position, returning the key that demanded it. */
    public UUID forget(ResourceKey<Level> dimension, BlockPos pos) {
        Long2ObjectMap<UUID> index = locks.get(dimension);
        UUID removed = index == null ? null : index.remove(pos.asLong());
        // Nothing was removed, so nothing changed and the data is not marked dirty.
        if (removed == null) return null;
        // Removing the emptied per-dimension map keeps the outer map limited to dimensions that
        // still hold locks.
        if (index.isEmpty()) locks.remove(dimension);
        setDirty();
        return removed;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag entries = new ListTag();
        // Each lock becomes one flat compound. A chest in the overworld writes
        // "minecraft:overworld", its packed position and the key UUID.
        locks.forEach((dimension, index) -> index.long2ObjectEntrySet().forEach(e -> {
            CompoundTag lockTag = new CompoundTag();
            lockTag.putString("dimension", dimension.location().toString());
            lockTag.putLong("pos", e.getLongKey());
            lockTag.putUUID("key", e.getValue());
            entries.add(lockTag);
        }));
        tag.put("locks", entries);
        return tag;
    }

    public static VaultLockSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        VaultLockSavedData data = new VaultLockSavedData();
        // When "locks" is missing, getList returns an empty list, so a fresh tag loads with no
        // locks.
        for (Tag entry : tag.getList("locks", Tag.TAG_COMPOUND)) {
            CompoundTag lockTag = (CompoundTag) entry;
            // The stored string is parsed back into a dimension-registry key, so it matches the
            // level.dimension() keys used by lookups.
            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(lockTag.getString("dimension")));
            // If the list holds the same position twice, put keeps the later entry.
            data.locks.computeIfAbsent(dimension, k -> new Long2ObjectLinkedOpenHashMap<>())
                    .put(lockTag.getLong("pos"), lockTag.getUUID("key"));
        }
        return data;
    }
}

/*
 * Keeps every shop lock in one persistent store, grouped by dimension and keyed by the packed long
 * of its block position, each pointing to the owner's id, name and price. Each change made through
 * lock, setPrice, unlock or forget marks the store dirty, so the game writes it back through save.
 * Load rebuilds the same maps from that flat saved list. Owner checks happen only in setPrice and
 * unlock. A dimension's map is dropped once its last lock is forgotten.
 */
package net.elleria.astral.shoplock;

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

/** Persistent shop-lock index: every shop-locked chest, dimension-scoped, to its owner and price. */
public final class ShopLockSavedData extends SavedData {

    /**
     * The outcome of each change, with the text the player is shown; OK is the only success.
     */
    public enum Result {
        OK("Done."),
        NOT_A_CHEST("Only fits chests."),
        ALREADY_LOCKED("Already locked."),
        NOT_LOCKED("No shop lock here."),
        NOT_OWNER("Not your shop."),
        INVALID_PRICE("Price must be 0-1000000, in steps of 0.5.");

        private final String message;

        Result(String message) {
            this.message = message;
        }

        public String message() {
            return message;
        }
    }

    /**
     * The outer map keeps dimensions in the order they first got a lock. Inner maps use
     * BlockPos.asLong keys, so one long holds x, y and z, and they also keep insertion order. A
     * dimension is present only while it holds at least one lock.
     */
    private final Map<ResourceKey<Level>, Long2ObjectMap<ShopLock>> locks = new LinkedHashMap<>();

    public static SavedData.Factory<ShopLockSavedData> factory() {
        // With no saved file the store starts empty; otherwise load reads it. No data-fix type is
        // given.
        return new SavedData.Factory<>(ShopLockSavedData::new, ShopLockSavedData::load, null);
    }

    public ShopLock get(ResourceKey<Level> dimension, BlockPos pos) {
        Long2ObjectMap<ShopLock> index = locks.get(dimension);
        // Returns null both when the dimension has no locks and when the position holds none.
        return index == null ? null : index.get(pos.asLong());
    }

    /** A copy, so callers may forget entries while walking it. */
    public Map<BlockPos, ShopLock> locks(ResourceKey<Level> dimension) {
        Map<BlockPos, ShopLock> result = new LinkedHashMap<>();
        Long2ObjectMap<ShopLock> index = locks.get(dimension);
        if (index != null) {
            // Turns the packed keys back into BlockPos values, in the order the locks were added;
            // the result is empty when the dimension has none.
            index.long2ObjectEntrySet().forEach(e -> result.put(BlockPos.of(e.getLongKey()), e.getValue()));
        }
        return result;
    }

    public Result lock(ResourceKey<Level> dimension, BlockPos pos, UUID owner, String ownerName, long price) {
        // A taken position is refused before anything is created, so this never replaces an
        // existing lock's owner or price.
        if (get(dimension, pos) != null) return Result.ALREADY_LOCKED;
        // The dimension's map is created on its first lock.
        locks.computeIfAbsent(dimension, k -> new Long2ObjectLinkedOpenHashMap<>())
                .put(pos.asLong(), new ShopLock(owner, ownerName, price));
        setDirty();
        return Result.OK;
    }

    /** Re-prices a lock; only its owner, or an admin, may. */
    public Result setPrice(ResourceKey<Level> dimension, BlockPos pos, UUID actor, boolean admin, long price) {
        ShopLock lock = get(dimension, pos);
        if (lock == null) return Result.NOT_LOCKED;
        // Admins skip the owner check, but a missing lock is reported first. The price is checked
        // last, so a non-owner sending a bad price gets NOT_OWNER, not INVALID_PRICE.
        if (!admin && !lock.owner().equals(actor)) return Result.NOT_OWNER;
        if (!ShopLock.isValidPrice(price)) return Result.INVALID_PRICE;
        // The lock is replaced with a new one that keeps the owner and name. locks.get cannot be
        // null here, because get just found a lock in this dimension.
        locks.get(dimension).put(pos.asLong(), new ShopLock(lock.owner(), lock.ownerName(), price));
        setDirty();
        return Result.OK;
    }

    /** Removes a lock; only its owner, or an admin, may. */
    public Result unlock(ResourceKey<Level> dimension, BlockPos pos, UUID actor, boolean admin) {
        ShopLock lock = get(dimension, pos);
        if (lock == null) return Result.NOT_LOCKED;
        if (!admin && !lock.owner().equals(actor)) return Result.NOT_OWNER;
        // Going through forget also drops a map left empty and marks the store dirty.
        forget(dimension, pos);
        return Result.OK;
    }

    /** Drops any lock at a position, returning the lock that was there. */
    public ShopLock forget(ResourceKey<Level> dimension, BlockPos pos) {
        Long2ObjectMap<ShopLock> index = locks.get(dimension);
        ShopLock removed = index == null ? null : index.remove(pos.asLong());
        // Nothing was stored here, so the store is left clean.
        if (removed == null) return null;
        // Keeps the rule that only dimensions with locks stay in the outer map.
        if (index.isEmpty()) locks.remove(dimension);
        setDirty();
        return removed;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag entries = new ListTag();
        // Flattens every dimension into one list, one compound per lock. The dimension is written
        // as its id string, such as "minecraft:overworld", and the position as the packed long
        // from asLong.
        locks.forEach((dimension, index) -> index.long2ObjectEntrySet().forEach(e -> {
            ShopLock lock = e.getValue();
            CompoundTag lockTag = new CompoundTag();
            lockTag.putString("dimension", dimension.location().toString());
            lockTag.putLong("pos", e.getLongKey());
            lockTag.putUUID("owner", lock.owner());
            lockTag.putString("ownerName", lock.ownerName());
            lockTag.putLong("price", lock.price());
            entries.add(lockTag);
        }));
        tag.put("locks", entries);
        return tag;
    }

    public static ShopLockSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        ShopLockSavedData data = new ShopLockSavedData();
        // Only compound entries are read. They are added in saved order, so a save and load keeps
        // each dimension's order.
        for (Tag entry : tag.getList("locks", Tag.TAG_COMPOUND)) {
            CompoundTag lockTag = (CompoundTag) entry;
            // A malformed dimension string makes ResourceLocation.parse throw, so the load does
            // not finish.
            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(lockTag.getString("dimension")));
            data.locks.computeIfAbsent(dimension, k -> new Long2ObjectLinkedOpenHashMap<>())
                    .put(lockTag.getLong("pos"), new ShopLock(lockTag.getUUID("owner"),
                            lockTag.getString("ownerName"), lockTag.getLong("price")));
        }
        return data;
    }
}

/*
 * Per-player balance ledger kept as world saved data. Balances are read and changed in memory and
 * each change marks the data dirty. save and load convert the map to and from a list of id and
 * balance entries.
 */
package net.elleria.astral.currency;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;

/** Current balances in centicredits. */
public final class CurrencySavedData extends SavedData {
    private final Map<UUID, Long> balances = new LinkedHashMap<>();

    public static Factory<CurrencySavedData> factory() {
        // The null third argument passes no data-fixer type to the factory.
        return new Factory<>(CurrencySavedData::new, CurrencySavedData::load, null);
    }

    public long balance(UUID player) {
        // Unknown players read as 0.
        return this.balances.getOrDefault(player, 0L);
    }

    public long add(UUID player, long delta) {
        // Balances never go below 0: a balance of 500 with a delta of -800 stores 0.
        long updated = Math.max(0L, balance(player) + delta);
        this.balances.put(player, updated);
        setDirty();
        return updated;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag players = new ListTag();
        this.balances.forEach((id, balance) -> {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("id", id);
            entry.putLong("balance", balance);
            players.add(entry);
        });
        tag.put("players", players);
        return tag;
    }

    public static CurrencySavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        CurrencySavedData data = new CurrencySavedData();
        for (Tag rawEntry : tag.getList("players", Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) rawEntry;
            // Negative saved balances are clamped to 0 on load, and a repeated id keeps its last
            // entry.
            data.balances.put(entry.getUUID("id"), Math.max(0L, entry.getLong("balance")));
        }
        return data;
    }
}

/*
 * Holds one player's activity record: online ticks, death count, last login in epoch seconds and
 * last known name. FactionSavedData updates the package-private fields directly and stores the
 * record through save and load.
 */
package net.elleria.astral.faction;

import net.minecraft.nbt.CompoundTag;

public final class PlayerFactionState {
    long onlineTicks;
    int deaths;
    long lastLoginEpochSecond;
    String name;

    public PlayerFactionState(String name, long now) {
        this.name = name;
        this.lastLoginEpochSecond = now;
    }

    /**
     * At 20 ticks per second, 1200 ticks make one minute.
     */
    public double onlineMinutes() {
        return onlineTicks / 1200.0;
    }

    public long onlineTicks() {
        return onlineTicks;
    }

    public String name() {
        return name;
    }

    public int deaths() {
        return deaths;
    }

    public long lastLoginEpochSecond() {
        return lastLoginEpochSecond;
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("onlineTicks", onlineTicks);
        tag.putInt("deaths", deaths);
        tag.putLong("lastLogin", lastLoginEpochSecond);
        tag.putString("name", name);
        return tag;
    }

    /**
     * A missing name or lastLogin loads as the tag's default, and negative counters are clamped to
     * 0.
     */
    static PlayerFactionState load(CompoundTag tag) {
        PlayerFactionState state = new PlayerFactionState(tag.getString("name"), tag.getLong("lastLogin"));
        state.onlineTicks = Math.max(0, tag.getLong("onlineTicks"));
        state.deaths = Math.max(0, tag.getInt("deaths"));
        return state;
    }
}

/*
 * Keeps one MemberProfile per player UUID, saved as a "players" list of profile compounds that
 * each also carry an "id" UUID. The map is a LinkedHashMap, so lookups by name, save output and
 * load order all follow first-insertion order. seen is the single entry point that creates or
 * refreshes a profile and marks the data dirty; onlineSecond and death call it first so their
 * profile is never null, and the dirty flag it sets also covers their counter change. Group
 * membership is stored as a raw name and resolved against a caller-supplied group list through
 * MemberGroups.
 */
package net.elleria.astral.member;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;
import net.elleria.astral.faction.PlayerFactionState;

/**
 * Persistent player directory with online time, deaths and group per player.
 * Mutations surface as a {@link Result}.
 */
public final class MemberSavedData extends SavedData {
    /**
     * Each constant carries the text shown to the player for that outcome.
     */
    public enum Result {
        OK("Done."),
        NOT_PERMITTED("Need op level 3."),
        UNKNOWN_PLAYER("Player never joined."),
        UNKNOWN_GROUP("No such group.");

        private final String message;

        Result(String message) {
            this.message = message;
        }

        public String message() {
            return message;
        }
    }

    private final Map<UUID, MemberProfile> profiles = new LinkedHashMap<>();

    public static Factory<MemberSavedData> factory() {
        return new Factory<>(MemberSavedData::new, MemberSavedData::load, null);
    }

    public MemberProfile profile(UUID player) {
        return profiles.get(player);
    }

    public Map<UUID, MemberProfile> profiles() {
        return Collections.unmodifiableMap(profiles);
    }

    /** Resolves a player by exact name (ignoring case) or by UUID string, else null. */
    public UUID find(String nameOrId) {
        // Matches on name or UUID text in insertion order, so when two profiles share a name
        // ignoring case, the one inserted first wins.
        for (var entry : profiles.entrySet()) {
            if (entry.getValue().name.equalsIgnoreCase(nameOrId)
                    || entry.getKey().toString().equalsIgnoreCase(nameOrId)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Records that a player was seen now. For a player without a profile, a
     * non-null seed initialises the new profile's online time and deaths.
     */
    public void seen(UUID player, String name, long now, Seed seed) {
        MemberProfile profile = profiles.get(player);
        // Seeding happens only on creation; an existing profile keeps its counters, and seed
        // values are clamped to zero or more.
        if (profile == null) {
            profile = new MemberProfile(name, now);
            if (seed != null) {
                profile.onlineTicks = Math.max(0L, seed.onlineTicks());
                profile.deaths = Math.max(0, seed.deaths());
            }
            profiles.put(player, profile);
        }
        // The stored name always follows the latest name seen, so find keeps working after a
        // rename.
        profile.name = name;
        profile.lastSeen = now;
        setDirty();
    }

    /** Adds one online second (20 ticks), saturating near the long maximum. */
    public void onlineSecond(UUID player, String name, long now) {
        seen(player, name, now, null);
        MemberProfile profile = profiles.get(player);
        // Capping before adding keeps the sum from overflowing: 100 becomes 120, while
        // Long.MAX_VALUE - 5 is first capped to Long.MAX_VALUE - 20 and becomes Long.MAX_VALUE.
        profile.onlineTicks = Math.min(Long.MAX_VALUE - 20, profile.onlineTicks) + 20;
    }

    /** Counts one death, saturating at the int maximum. */
    public void death(UUID player, String name, long now) {
        seen(player, name, now, null);
        MemberProfile profile = profiles.get(player);
        if (profile.deaths < Integer.MAX_VALUE) {
            profile.deaths++;
        }
    }

    public MemberGroups.Group group(UUID player, List<MemberGroups.Group> groups) {
        MemberProfile profile = profiles.get(player);
        // A player with no profile resolves exactly like one in the default group.
        return MemberGroups.resolve(groups, profile == null ? null : profile.group);
    }

    public Result setGroup(boolean permitted, UUID target, String groupName,
            List<MemberGroups.Group> groups) {
        // Checks run in a fixed order, permission then player then group, so only the first
        // failure is reported.
        if (!permitted) {
            return Result.NOT_PERMITTED;
        }
        MemberProfile profile = profiles.get(target);
        if (profile == null) {
            return Result.UNKNOWN_PLAYER;
        }
        MemberGroups.Group group = MemberGroups.find(groups, groupName);
        if (group == null) {
            return Result.UNKNOWN_GROUP;
        }
        // The default group is stored as null, which leaves the "group" key out of the saved tag.
        profile.group = group.name().equals(MemberGroups.DEFAULT) ? null : group.name();
        setDirty();
        return Result.OK;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag players = new ListTag();
        profiles.forEach((id, profile) -> {
            CompoundTag profileTag = profile.save();
            profileTag.putUUID("id", id);
            players.add(profileTag);
        });
        tag.put("players", players);
        return tag;
    }

    public static MemberSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        MemberSavedData data = new MemberSavedData();
        // Entries that are not compounds are filtered out by getList; a repeated id overwrites the
        // earlier profile.
        for (Tag entry : tag.getList("players", Tag.TAG_COMPOUND)) {
            CompoundTag profileTag = (CompoundTag) entry;
            data.profiles.put(profileTag.getUUID("id"), MemberProfile.load(profileTag));
        }
        return data;
    }

    /** Activity counters used to initialise a new profile. */
    public record Seed(long onlineTicks, int deaths) {
        /** Null when there is no faction state for the player. */
        public static Seed of(PlayerFactionState state) {
            // A null seed makes seen leave a new profile's counters at zero.
            return state == null ? null : new Seed(state.onlineTicks(), state.deaths());
        }
    }
}

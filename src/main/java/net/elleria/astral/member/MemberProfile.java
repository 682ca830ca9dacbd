package net.elleria.astral.member;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/**
 * One directory row. Fields are package-private so {@link MemberSavedData} can
 * update them directly; NBT keys are the field names.
 */
public final class MemberProfile {
    String name;
    long firstSeen;
    long lastSeen;
    long onlineTicks;
    int deaths;
    /**
     * Stored as a missing "group" key, so save() and load() keep null rather than an empty string.
     */
    String group; // null means the default group

    MemberProfile(String name, long now) {
        this.name = name;
        this.firstSeen = now;
        this.lastSeen = now;
    }

    public String name() {
        return name;
    }

    public long firstSeen() {
        return firstSeen;
    }

    public long lastSeen() {
        return lastSeen;
    }

    public long onlineTicks() {
        return onlineTicks;
    }

    public int deaths() {
        return deaths;
    }

    /** Raw stored group name, or null for default. Resolve via {@link MemberGroups#resolve}. */
    public String storedGroup() {
        return group;
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("name", name);
        tag.putLong("firstSeen", firstSeen);
        tag.putLong("lastSeen", lastSeen);
        tag.putLong("onlineTicks", onlineTicks);
        tag.putInt("deaths", deaths);
        if (group != null) {
            tag.putString("group", group);
        }
        return tag;
    }

    static MemberProfile load(CompoundTag tag) {
        // Goes through the constructor, so lastSeen starts equal to firstSeen and is then
        // overwritten. Missing numeric keys read back as 0.
        MemberProfile profile = new MemberProfile(tag.getString("name"), tag.getLong("firstSeen"));
        profile.lastSeen = tag.getLong("lastSeen");
        // Negative stored counters are clamped to zero, matching how seen() clamps seed values.
        profile.onlineTicks = Math.max(0, tag.getLong("onlineTicks"));
        profile.deaths = Math.max(0, tag.getInt("deaths"));
        // Only a string-typed tag counts. A key of any other type falls back to the default group.
        profile.group = tag.contains("group", Tag.TAG_STRING) ? tag.getString("group") : null;
        return profile;
    }
}

/*
 * Holds one faction's owner, member ranks, per-dimension chunk claims, home, banner colour, bank
 * and description, and converts it to and from NBT. Mutable fields are package-visible for code in
 * this package, while public getters give the members only as a read-only view and the claims only
 * as a total count.
 */
package net.elleria.astral.faction;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Collections;
import java.util.HashMap;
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
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;

public final class Faction {
    private final UUID id;
    private final String name;
    UUID ownerId;
    /**
     * Insertion-ordered, so save writes members in join order, and the owner, put first by the
     * constructor, stays first.
     */
    final Map<UUID, Rank> members = new LinkedHashMap<>();
    /**
     * One set of chunk keys per dimension; claimCount sums their sizes across all dimensions.
     */
    final Map<ResourceKey<Level>, LongSet> claims = new HashMap<>();
    ResourceKey<Level> homeDimension;
    BlockPos home;
    private final long createdAt;
    DyeColor bannerColor;
    long bank;
    String description = "";

    /**
     * Every faction starts with its owner as the only member, ranked OWNER. Home is kept as an
     * immutable copy, so later changes to a mutable BlockPos passed in cannot move it.
     */
    Faction(UUID id, String name, UUID ownerId, ResourceKey<Level> dimension, BlockPos home, long now) {
        this.id = id;
        this.name = name;
        this.ownerId = ownerId;
        this.homeDimension = dimension;
        this.home = home.immutable();
        this.createdAt = now;
        members.put(ownerId, Rank.OWNER);
    }

    public UUID id() {
        return id;
    }

    public String name() {
        return name;
    }

    public UUID ownerId() {
        return ownerId;
    }

    public Map<UUID, Rank> members() {
        return Collections.unmodifiableMap(members);
    }

    public int claimCount() {
        return claims.values().stream().mapToInt(LongSet::size).sum();
    }

    public ResourceKey<Level> homeDimension() {
        return homeDimension;
    }

    public BlockPos home() {
        return home;
    }

    public DyeColor bannerColor() {
        return bannerColor;
    }

    public long bank() {
        return bank;
    }

    public String description() {
        return description;
    }

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("id", id);
        tag.putString("name", name);
        tag.putUUID("owner", ownerId);
        tag.putLong("createdAt", createdAt);
        // The colour key is written only when set, which is why load checks for an int tag before
        // reading it.
        if (bannerColor != null) tag.putInt("bannerColor", bannerColor.getId());
        tag.putLong("bank", bank);
        tag.putString("description", description);
        // The home is split into the dimension id as text and the position packed into one long.
        tag.putString("homeDimension", homeDimension.location().toString());
        tag.putLong("home", home.asLong());
        ListTag memberTags = new ListTag();
        members.forEach((uuid, rank) -> {
            CompoundTag member = new CompoundTag();
            member.putUUID("id", uuid);
            member.putString("rank", rank.name());
            memberTags.add(member);
        });
        tag.put("members", memberTags);
        ListTag claimTags = new ListTag();
        claims.forEach((dimension, chunks) -> {
            CompoundTag claim = new CompoundTag();
            claim.putString("dimension", dimension.location().toString());
            claim.putLongArray("chunks", chunks.toLongArray());
            claimTags.add(claim);
        });
        tag.put("claims", claimTags);
        return tag;
    }

    public static Faction load(CompoundTag tag, HolderLookup.Provider registries) {
        Faction faction = new Faction(
                tag.getUUID("id"),
                tag.getString("name"),
                tag.getUUID("owner"),
                dimension(tag.getString("homeDimension")),
                BlockPos.of(tag.getLong("home")),
                tag.getLong("createdAt"));
        if (tag.contains("bannerColor", Tag.TAG_INT)) faction.bannerColor = DyeColor.byId(tag.getInt("bannerColor"));
        // A negative stored bank is raised to zero, and a missing key reads as 0.
        faction.bank = Math.max(0, tag.getLong("bank"));
        faction.description = tag.getString("description");
        for (Tag entry : tag.getList("members", Tag.TAG_COMPOUND)) {
            CompoundTag member = (CompoundTag) entry;
            UUID id = member.getUUID("id");
            // Rank.valueOf throws on a name that is not in the enum, so one bad entry fails the
            // whole load.
            Rank rank = Rank.valueOf(member.getString("rank"));
            // The constructor already entered the stored owner, who is forced back to OWNER here
            // while any other OWNER becomes OFFICER, so exactly one OWNER remains. For example,
            // saved owner A as OFFICER and B as OWNER load as A OWNER and B OFFICER.
            faction.members.put(id, id.equals(faction.ownerId) ? Rank.OWNER : rank == Rank.OWNER ? Rank.OFFICER : rank);
        }
        for (Tag entry : tag.getList("claims", Tag.TAG_COMPOUND)) {
            CompoundTag claim = (CompoundTag) entry;
            // If two entries name the same dimension, the later set replaces the earlier one.
            faction.claims.put(dimension(claim.getString("dimension")), new LongOpenHashSet(claim.getLongArray("chunks")));
        }
        return faction;
    }

    static ResourceKey<Level> dimension(String id) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id));
    }
}

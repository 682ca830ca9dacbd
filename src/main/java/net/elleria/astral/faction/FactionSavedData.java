/*
 * Keeps the world's faction state as saved data: factions, a player-to-faction index, a
 * per-dimension chunk-to-owner index, per-player activity records, pending invites and timed
 * conquests. Each command first checks the actor's membership and rank, then returns a Result
 * rather than throwing, and marks the data dirty when it changes saved state. Each faction's own
 * claim sets and claimIndex have to agree, so claiming, unclaiming, disbanding and finishing a
 * conquest update both. A conquest moves forward one step per conquestSecond call for its
 * aggressor and hands the chunk over after CONQUEST_SECONDS steps. load rebuilds the indexes from
 * the saved factions and drops conquests that no longer apply.
 */
package net.elleria.astral.faction;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public final class FactionSavedData extends SavedData {
    /**
     * This is the number of conquestSecond calls a conquest must get through before the chunk
     * changes owner; load clamps saved progress to at most one less than this.
     */
    public static final int CONQUEST_SECONDS = 3_600; // one hour

    /**
     * Each command returns one of these outcomes, and message() gives the text for it. NO_INVITE's
     * five minutes matches the 300 that invite adds to now, which is in seconds.
     */
    public enum Result {
        OK("Done."),
        CONQUEST_ACTIVE("Conquest already active."),
        CONTESTED("Chunk already being conquered."),
        NOT_ENEMY("Pick another faction's chunk."),
        NOT_PERMITTED("Rank can't do that."),
        NO_FACTION("Not in a faction."),
        ALREADY_MEMBER("Player already in a faction."),
        INVALID_NAME("Use 1-32 letters, numbers, spaces, _ or -."),
        NAME_TAKEN("Name already taken."),
        NOT_MEMBER("Not in your faction."),
        NO_INVITE("No invite (expires in 5m)."),
        PLAYER_OFFLINE("Player must be online."),
        INSUFFICIENT_POWER("Need more power to claim."),
        ALREADY_CLAIMED("Chunk already claimed."),
        NOT_ADJACENT("Must border your territory."),
        NOT_YOUR_CLAIM("Not your faction's chunk."),
        TOO_FAR_AWAY("Chunk too far away."),
        INSUFFICIENT_BANK_FUNDS("Bank doesn't have that much.");

        private final String message;

        Result(String message) {
            this.message = message;
        }

        public String message() {
            return message;
        }
    }

    /**
     * expiresAt is the invite time plus 300, in the same epoch-second units as the now passed to
     * invite and pendingInvite.
     */
    public record Invite(UUID factionId, UUID inviter, long expiresAt) {
    }

    /**
     * This is a flattened view of one claimIndex entry, where chunk is the ChunkPos packed into a
     * long.
     */
    public record Claim(ResourceKey<Level> dimension, long chunk, UUID factionId) {
    }

    /**
     * The record is immutable, so each step stores a new record with seconds raised by one.
     * seconds counts the steps completed so far.
     */
    public record Conquest(UUID aggressor, UUID factionId, ResourceKey<Level> dimension, long chunk, int seconds) {
    }

    /**
     * Conquests are keyed by aggressor, so a player runs at most one at a time. Insertion order is
     * kept, so save and activeConquests list them in the order they started; a put on an existing
     * key does not change that order.
     */
    private final Map<UUID, Conquest> conquests = new LinkedHashMap<>();

    public Conquest conquest(UUID actor) {
        return conquests.get(actor);
    }

    public Collection<Conquest> activeConquests() {
        return List.copyOf(conquests.values());
    }

    /**
     * This is a linear scan over all running conquests. conquer and load both refuse a second
     * conquest on a chunk that is already contested.
     */
    public boolean contested(ResourceKey<Level> dimension, long chunk) {
        return conquests.values().stream().anyMatch(c -> c.dimension().equals(dimension) && c.chunk() == chunk);
    }

    /**
     * The checks run in this order: actor in a faction, rank may claim, actor has no running
     * conquest, chunk owned by a different faction, chunk not already contested. rank(actor)
     * cannot be null here, because memberIndex only points to factions whose members map holds the
     * player. A chunk nobody owns gives NOT_ENEMY, just as one owned by the actor's own faction
     * does.
     */
    public Result conquer(UUID actor, ResourceKey<Level> dimension, ChunkPos chunk) {
        Faction faction = faction(actor);
        if (faction == null) return Result.NO_FACTION;
        if (!rank(actor).canClaim()) return Result.NOT_PERMITTED;
        if (conquests.containsKey(actor)) return Result.CONQUEST_ACTIVE;

        UUID owner = claimOwner(dimension, chunk.toLong());
        if (owner == null || owner.equals(faction.id())) return Result.NOT_ENEMY;
        if (contested(dimension, chunk.toLong())) return Result.CONTESTED;

        conquests.put(actor, new Conquest(actor, faction.id(), dimension, chunk.toLong(), 0));
        setDirty();
        return Result.OK;
    }

    /**
     * Moves the actor's conquest forward one step. It returns null while the conquest is still
     * running or when it is cancelled, and returns the finished Conquest only on the step that
     * transfers the chunk.
     */
    public Conquest conquestSecond(UUID actor) {
        Conquest c = conquests.get(actor);
        if (c == null) return null;

        Faction attacker = byId(c.factionId());
        // If the chunk is now unclaimed, claimOwner gives null and factions.get(null) gives null,
        // which cancels the conquest below.
        Faction defender = byId(claimOwner(c.dimension(), c.chunk()));
        // The conquest is cancelled if the attacking faction is gone, the chunk is unclaimed, or
        // the attackers already own it.
        if (attacker == null || defender == null || attacker == defender) {
            conquests.remove(actor);
            setDirty();
            return null;
        }

        // Worked example: stored seconds 3598 becomes 3599 because 3599 < 3600; on the next call
        // 3599 + 1 is not below 3600, so the chunk transfers. Counting from 0, the transfer
        // happens on the 3600th call.
        if (c.seconds() + 1 < CONQUEST_SECONDS) {
            conquests.put(actor, new Conquest(actor, c.factionId(), c.dimension(), c.chunk(), c.seconds() + 1));
            setDirty();
            return null;
        }

        // The defender holds this dimension's set and claimIndex holds its map because claimIndex
        // named the defender as owner. The put below overwrites the old owner's id.
        LongSet oldClaims = defender.claims.get(c.dimension());
        oldClaims.remove(c.chunk());
        if (oldClaims.isEmpty()) defender.claims.remove(c.dimension());
        attacker.claims.computeIfAbsent(c.dimension(), __ -> new LongOpenHashSet()).add(c.chunk());
        claimIndex.get(c.dimension()).put(c.chunk(), attacker.id());
        conquests.remove(actor);
        setDirty();
        return c;
    }

    /**
     * Factions are kept in creation order, which fixes the order used by factions() and save.
     */
    private final Map<UUID, Faction> factions = new LinkedHashMap<>();
    /**
     * Maps each member's UUID to their faction id and must mirror the keys of every faction's
     * members map.
     */
    private final Map<UUID, UUID> memberIndex = new HashMap<>();
    /**
     * Maps dimension, then packed chunk, to the owning faction id. It must mirror every faction's
     * claims, and empty per-dimension maps are removed.
     */
    private final Map<ResourceKey<Level>, Long2ObjectMap<UUID>> claimIndex = new HashMap<>();
    /**
     * Holds activity records for every player seen or ever in a faction. Nothing in this class
     * removes entries.
     */
    private final Map<UUID, PlayerFactionState> playerStates = new HashMap<>();
    /**
     * Invites are keyed by the invited player, so a newer invite replaces the older one. save does
     * not write them.
     */
    private final Map<UUID, Invite> invites = new HashMap<>();

    /**
     * The level's saved-data storage uses this factory: the constructor for a fresh world, load
     * for saved data.
     */
    public static Factory<FactionSavedData> factory() {
        return new Factory<>(FactionSavedData::new, FactionSavedData::load, null);
    }

    /**
     * A player with no faction maps to null, and factions.get(null) returns null.
     */
    public Faction faction(UUID player) {
        return factions.get(memberIndex.get(player));
    }

    public Faction byId(UUID id) {
        return factions.get(id);
    }

    public Collection<Faction> factions() {
        return List.copyOf(factions.values());
    }

    public PlayerFactionState state(UUID player) {
        return playerStates.get(player);
    }

    /**
     * Returns null only when the player has no faction.
     */
    public Rank rank(UUID player) {
        Faction f = faction(player);
        return f == null ? null : f.members.get(player);
    }

    public UUID claimOwner(ResourceKey<Level> dimension, long chunk) {
        Long2ObjectMap<UUID> index = claimIndex.get(dimension);
        return index == null ? null : index.get(chunk);
    }

    /**
     * Builds a snapshot of claimIndex. Its order follows HashMap iteration and is not specified.
     */
    public List<Claim> claims() {
        List<Claim> result = new ArrayList<>();
        claimIndex.forEach((dimension, chunks) -> chunks.long2ObjectEntrySet()
                .forEach(entry -> result.add(new Claim(dimension, entry.getLongKey(), entry.getValue()))));
        return List.copyOf(result);
    }

    /**
     * Creates the player's record the first time and updates the name and last-login time on every
     * call.
     */
    public void seen(UUID player, String name, long now) {
        PlayerFactionState state = playerStates.computeIfAbsent(player, __ -> new PlayerFactionState(name, now));
        state.name = name;
        state.lastLoginEpochSecond = now;
        setDirty();
    }

    /**
     * Each call adds 20 ticks, one second at the normal 20 ticks per second. The min keeps the sum
     * from overflowing: at Long.MAX_VALUE - 5 it gives Long.MAX_VALUE - 20, plus 20 is
     * Long.MAX_VALUE.
     */
    public void onlineSecond(UUID player, String name, long now) {
        seen(player, name, now);
        PlayerFactionState state = state(player);
        state.onlineTicks = Math.min(Long.MAX_VALUE - 20, state.onlineTicks) + 20;
    }

    /**
     * Death cancels the player's own conquest before the stats are updated. The death count stops
     * rising at Integer.MAX_VALUE.
     */
    public void death(UUID player, String name, long now) {
        conquests.remove(player);
        seen(player, name, now);
        PlayerFactionState state = state(player);
        if (state.deaths < Integer.MAX_VALUE) state.deaths++;
    }

    /**
     * The name is stripped first, then it must be 1 to 32 characters of letters, digits, space,
     * underscore or hyphen, and unique ignoring case. A player never passed to seen gets a record
     * named with their UUID string. Any pending invite for the creator is dropped.
     */
    public Result createFaction(UUID actor, String name, ResourceKey<Level> dimension, BlockPos home, long now) {
        if (faction(actor) != null) return Result.ALREADY_MEMBER;
        name = name.strip();
        if (!name.matches("[A-Za-z0-9 _-]{1,32}")) return Result.INVALID_NAME;
        for (Faction f : factions.values()) {
            if (f.name().equalsIgnoreCase(name)) return Result.NAME_TAKEN;
        }
        playerStates.computeIfAbsent(actor, id -> new PlayerFactionState(id.toString(), now));
        Faction faction = new Faction(UUID.randomUUID(), name, actor, dimension, home, now);
        factions.put(faction.id(), faction);
        memberIndex.put(actor, faction.id());
        invites.remove(actor);
        setDirty();
        return Result.OK;
    }

    /**
     * Members leave memberIndex first, then the faction's chunks leave claimIndex, with dimension
     * maps that become empty removed. Claims are removed before the conquest filter, so claimOwner
     * returns null for the old territory, and conquests against it are dropped together with the
     * faction's own. Player records are kept.
     */
    public Result disbandFaction(UUID actor) {
        Faction faction = faction(actor);
        if (faction == null) return Result.NO_FACTION;
        if (!rank(actor).canDisband()) return Result.NOT_PERMITTED;
        faction.members.keySet().forEach(memberIndex::remove);
        faction.claims.forEach((dimension, chunks) -> {
            Long2ObjectMap<UUID> index = claimIndex.get(dimension);
            chunks.forEach(chunk -> index.remove(chunk));
            if (index.isEmpty()) claimIndex.remove(dimension);
        });
        factions.remove(faction.id());
        conquests.values().removeIf(c -> c.factionId().equals(faction.id())
                || claimOwner(c.dimension(), c.chunk()) == null);
        invites.values().removeIf(invite -> invite.factionId().equals(faction.id()));
        setDirty();
        return Result.OK;
    }

    /**
     * Checks that the actor is in a faction with a rank that can invite, the target is online, and
     * the target has no faction. Expired invites are purged here. No setDirty is needed because
     * invites are not saved.
     */
    public Result invite(UUID actor, UUID target, boolean online, long now) {
        if (faction(actor) == null) return Result.NO_FACTION;
        if (!rank(actor).canInvite()) return Result.NOT_PERMITTED;
        if (!online) return Result.PLAYER_OFFLINE;
        if (faction(target) != null) return Result.ALREADY_MEMBER;
        invites.values().removeIf(invite -> invite.expiresAt() <= now);
        invites.put(target, new Invite(faction(actor).id(), actor, now + 300));
        return Result.OK;
    }

    /**
     * The invite is checked when read: it is removed if expired (expiresAt 1300 with now 1300
     * counts as expired), if its faction is gone, or if the inviter has left it or no longer has a
     * rank that can invite.
     */
    public Invite pendingInvite(UUID player, long now) {
        Invite invite = invites.get(player);
        if (invite == null) return null;
        Faction faction = factions.get(invite.factionId());
        Rank inviterRank = faction == null ? null : faction.members.get(invite.inviter());
        if (invite.expiresAt() <= now || inviterRank == null || !inviterRank.canInvite()) {
            invites.remove(player);
            return null;
        }
        return invite;
    }

    /**
     * The invite must name expectedFaction, otherwise NO_INVITE is returned and the invite stays.
     * A player who accepts joins as MEMBER.
     */
    public Result acceptInvite(UUID player, UUID expectedFaction, long now) {
        if (faction(player) != null) return Result.ALREADY_MEMBER;
        Invite invite = pendingInvite(player, now);
        if (invite == null || !invite.factionId().equals(expectedFaction)) return Result.NO_INVITE;
        Faction faction = factions.get(invite.factionId());
        playerStates.computeIfAbsent(player, id -> new PlayerFactionState(id.toString(), now));
        faction.members.put(player, Rank.MEMBER);
        memberIndex.put(player, faction.id());
        invites.remove(player);
        setDirty();
        return Result.OK;
    }

    /**
     * An invite is refused only if it is still valid and names expectedFaction; otherwise
     * NO_INVITE is returned.
     */
    public Result denyInvite(UUID player, UUID expectedFaction, long now) {
        Invite invite = pendingInvite(player, now);
        if (invite == null || !invite.factionId().equals(expectedFaction)) return Result.NO_INVITE;
        invites.remove(player);
        return Result.OK;
    }

    /**
     * The target must rank strictly lower than the actor: an owner can kick officers and members,
     * an officer only members, and nobody can kick themselves. Any conquest the target was running
     * is cancelled.
     */
    public Result kick(UUID actor, UUID target) {
        Faction faction = faction(actor);
        if (faction == null) return Result.NO_FACTION;
        if (!faction.members.containsKey(target)) return Result.NOT_MEMBER;
        if (!rank(actor).canKick(faction.members.get(target))) return Result.NOT_PERMITTED;
        faction.members.remove(target);
        memberIndex.remove(target);
        conquests.remove(target);
        setDirty();
        return Result.OK;
    }

    /**
     * Only the owner may change ranks, and only MEMBER to OFFICER when promoting or OFFICER to
     * MEMBER when demoting. Promoting an officer, for example, fails because OFFICER is not
     * MEMBER.
     */
    public Result setRank(UUID actor, UUID target, boolean promote) {
        Faction faction = faction(actor);
        if (faction == null) return Result.NO_FACTION;
        Rank targetRank = faction.members.get(target);
        if (targetRank == null) return Result.NOT_MEMBER;
        if (!rank(actor).canPromote() || targetRank == Rank.OWNER
                || targetRank != (promote ? Rank.MEMBER : Rank.OFFICER)) return Result.NOT_PERMITTED;
        faction.members.put(target, promote ? Rank.OFFICER : Rank.MEMBER);
        setDirty();
        return Result.OK;
    }

    /**
     * The old owner becomes an officer. ownerId is updated so it matches the OWNER entry in
     * members.
     */
    public Result transferOwnership(UUID actor, UUID target) {
        Faction faction = faction(actor);
        if (faction == null) return Result.NO_FACTION;
        if (!faction.members.containsKey(target)) return Result.NOT_MEMBER;
        if (rank(actor) != Rank.OWNER || actor.equals(target)) return Result.NOT_PERMITTED;
        faction.members.put(actor, Rank.OFFICER);
        faction.members.put(target, Rank.OWNER);
        faction.ownerId = target;
        setDirty();
        return Result.OK;
    }

    /**
     * The checks run in order: membership, rank, chunk unclaimed, power limit at now, adjacency.
     * Adjacency counts only the four edge neighbours in the same dimension, and only once the
     * faction has a chunk there. For example, with (4,7) owned, (5,7) is accepted and (5,8) gives
     * NOT_ADJACENT.
     */
    public Result claimChunk(UUID actor, ResourceKey<Level> dimension, ChunkPos chunk, long now,
                             FactionPower.Settings settings) {
        Faction faction = faction(actor);
        if (faction == null) return Result.NO_FACTION;
        if (!rank(actor).canClaim()) return Result.NOT_PERMITTED;
        if (claimOwner(dimension, chunk.toLong()) != null) return Result.ALREADY_CLAIMED;
        int limit = FactionPower.claimLimit(FactionPower.factionPower(faction, this, now, settings), settings);
        if (faction.claimCount() >= limit) return Result.INSUFFICIENT_POWER;
        LongSet chunks = faction.claims.get(dimension);
        if (chunks != null && !chunks.isEmpty()
                && !chunks.contains(ChunkPos.asLong(chunk.x - 1, chunk.z))
                && !chunks.contains(ChunkPos.asLong(chunk.x + 1, chunk.z))
                && !chunks.contains(ChunkPos.asLong(chunk.x, chunk.z - 1))
                && !chunks.contains(ChunkPos.asLong(chunk.x, chunk.z + 1))) {
            return Result.NOT_ADJACENT;
        }
        faction.claims.computeIfAbsent(dimension, __ -> new LongOpenHashSet()).add(chunk.toLong());
        claimIndex.computeIfAbsent(dimension, __ -> new Long2ObjectOpenHashMap<>()).put(chunk.toLong(), faction.id());
        setDirty();
        return Result.OK;
    }

    /**
     * A chunk under conquest cannot be released. The faction's set and the index are non-null
     * because claimIndex named this faction as owner; either becomes empty and is removed once its
     * last chunk goes.
     */
    public Result unclaimChunk(UUID actor, ResourceKey<Level> dimension, ChunkPos chunk) {
        Faction faction = faction(actor);
        if (faction == null) return Result.NO_FACTION;
        if (!rank(actor).canClaim()) return Result.NOT_PERMITTED;
        if (!faction.id().equals(claimOwner(dimension, chunk.toLong()))) return Result.NOT_YOUR_CLAIM;
        if (contested(dimension, chunk.toLong())) return Result.CONTESTED;
        LongSet chunks = faction.claims.get(dimension);
        chunks.remove(chunk.toLong());
        if (chunks.isEmpty()) faction.claims.remove(dimension);
        Long2ObjectMap<UUID> index = claimIndex.get(dimension);
        index.remove(chunk.toLong());
        if (index.isEmpty()) claimIndex.remove(dimension);
        setDirty();
        return Result.OK;
    }

    /**
     * Only the owner may move home. immutable() stores a fixed copy even if a mutable BlockPos is
     * passed in.
     */
    public Result setHome(UUID actor, ResourceKey<Level> dimension, BlockPos position) {
        Faction faction = faction(actor);
        if (faction == null) return Result.NO_FACTION;
        if (rank(actor) != Rank.OWNER) return Result.NOT_PERMITTED;
        faction.homeDimension = dimension;
        faction.home = position.immutable();
        setDirty();
        return Result.OK;
    }

    /**
     * Any member may deposit. The amount is added as given.
     */
    public Result depositBank(UUID actor, long centicredits) {
        Faction faction = faction(actor);
        if (faction == null) return Result.NO_FACTION;
        faction.bank += centicredits;
        setDirty();
        return Result.OK;
    }

    /**
     * Only the owner may withdraw, and never more than the current balance.
     */
    public Result withdrawBank(UUID actor, long centicredits) {
        Faction faction = faction(actor);
        if (faction == null) return Result.NO_FACTION;
        if (rank(actor) != Rank.OWNER) return Result.NOT_PERMITTED;
        if (centicredits > faction.bank) return Result.INSUFFICIENT_BANK_FUNDS;
        faction.bank -= centicredits;
        setDirty();
        return Result.OK;
    }

    public Result setBannerColor(UUID actor, DyeColor color) {
        Faction faction = faction(actor);
        if (faction == null) return Result.NO_FACTION;
        if (rank(actor) != Rank.OWNER) return Result.NOT_PERMITTED;
        faction.bannerColor = color;
        setDirty();
        return Result.OK;
    }

    public static final int MAX_DESCRIPTION_LENGTH = 256;

    /**
     * The description is stripped, then cut to its first 256 characters.
     */
    public Result setDescription(UUID actor, String description) {
        Faction faction = faction(actor);
        if (faction == null) return Result.NO_FACTION;
        if (rank(actor) != Rank.OWNER) return Result.NOT_PERMITTED;
        String trimmed = description.strip();
        faction.description = trimmed.length() > MAX_DESCRIPTION_LENGTH
                ? trimmed.substring(0, MAX_DESCRIPTION_LENGTH) : trimmed;
        setDirty();
        return Result.OK;
    }

    /**
     * Writes three lists: factions, player records with their UUID added, and conquests with the
     * dimension stored as its resource-location string. Invites are not written.
     */
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag factionTags = new ListTag();
        factions.values().forEach(faction -> factionTags.add(faction.save(registries)));
        tag.put("factions", factionTags);
        ListTag states = new ListTag();
        playerStates.forEach((id, state) -> {
            CompoundTag stateTag = state.save();
            stateTag.putUUID("id", id);
            states.add(stateTag);
        });
        tag.put("players", states);
        ListTag attacks = new ListTag();
        conquests.values().forEach(c -> {
            CompoundTag attack = new CompoundTag();
            attack.putUUID("aggressor", c.aggressor());
            attack.putUUID("faction", c.factionId());
            attack.putString("dimension", c.dimension().location().toString());
            attack.putLong("chunk", c.chunk());
            attack.putInt("seconds", c.seconds());
            attacks.add(attack);
        });
        tag.put("conquests", attacks);
        return tag;
    }

    /**
     * The order matters. Player records load first, then factions, which fill memberIndex and
     * claimIndex and add placeholder records with last login 0; conquests come last because they
     * need claimIndex. A duplicate faction id, membership or claimed chunk throws and stops the
     * load.
     */
    public static FactionSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        FactionSavedData data = new FactionSavedData();
        for (Tag entry : tag.getList("players", Tag.TAG_COMPOUND)) {
            CompoundTag state = (CompoundTag) entry;
            data.playerStates.put(state.getUUID("id"), PlayerFactionState.load(state));
        }
        for (Tag entry : tag.getList("factions", Tag.TAG_COMPOUND)) {
            Faction faction = Faction.load((CompoundTag) entry, registries);
            if (data.factions.putIfAbsent(faction.id(), faction) != null) {
                throw new IllegalStateException("Duplicate faction id");
            }
            faction.members.keySet().forEach(player -> {
                if (data.memberIndex.putIfAbsent(player, faction.id()) != null) {
                    throw new IllegalStateException("Duplicate faction membership");
                }
                data.playerStates.computeIfAbsent(player, id -> new PlayerFactionState(id.toString(), 0));
            });
            faction.claims.forEach((dimension, chunks) -> chunks.forEach(chunk -> {
                if (data.claimIndex.computeIfAbsent(dimension, __ -> new Long2ObjectOpenHashMap<>())
                        .putIfAbsent(chunk, faction.id()) != null) {
                    throw new IllegalStateException("Duplicate faction claim");
                }
            }));
        }
        for (Tag entry : tag.getList("conquests", Tag.TAG_COMPOUND)) {
            CompoundTag attack = (CompoundTag) entry;
            Conquest c = new Conquest(attack.getUUID("aggressor"), attack.getUUID("faction"),
                    Faction.dimension(attack.getString("dimension")), attack.getLong("chunk"),
                    Math.max(0, Math.min(CONQUEST_SECONDS - 1, attack.getInt("seconds"))));
            UUID owner = data.claimOwner(c.dimension(), c.chunk());
            // A conquest is dropped if its faction is gone, the chunk is unclaimed or already its
            // own, or an earlier entry contests the chunk. putIfAbsent keeps the first one per
            // aggressor.
            if (data.byId(c.factionId()) == null || owner == null || owner.equals(c.factionId())
                    || data.contested(c.dimension(), c.chunk())) continue;
            data.conquests.putIfAbsent(c.aggressor(), c);
        }
        return data;
    }
}

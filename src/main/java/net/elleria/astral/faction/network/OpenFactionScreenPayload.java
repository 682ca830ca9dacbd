/*
 * Bundles a snapshot for a faction screen into one payload: an open flag, the faction's id, name
 * and banner color, its members and claims, power and claim figures, a list of online players, a
 * list of faction summaries and a bank balance. The compact constructor freezes the four lists.
 * encode writes every field in a fixed order, with a varint length before each list, and decode
 * reads them back in that exact order, using count to bound each length. hasFaction and rank
 * answer questions about the snapshot once it is received.
 */
package net.elleria.astral.faction.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.elleria.astral.faction.Rank;

public record OpenFactionScreenPayload(
        boolean open,
        UUID factionId, String name, int bannerColorId,
        List<MemberInfo> members,
        List<ClaimInfo> claims,
        double power, int claimLimit, int claimCount,
        List<OnlinePlayerInfo> onlinePlayers,
        List<FactionInfo> factions,
        long bankCentiCredits) implements CustomPacketPayload {

	/**
	 * Sentinel faction id; hasFaction reports false only when factionId equals it.
	 */
	public static final UUID NONE = new UUID(0L, 0L);

    public record OnlinePlayerInfo(UUID id, String name) {}

    public record MemberInfo(UUID id, String name, Rank rank) {}

    public record ClaimInfo(ResourceLocation dimension, long chunk, UUID factionId, int bannerColorId) {}

    public record FactionInfo(UUID id, String name, UUID ownerId, String ownerName,
            int memberCount, double power, int claimCount, int bannerColorId,
            long bankCentiCredits) {}

    public boolean hasFaction() { return !factionId.equals(NONE); }

    /**
     * Scans members in list order and returns the first matching entry's rank, or null when the
     * player is not listed.
     */
    public Rank rank(UUID player) {
        return members.stream().filter(m -> m.id().equals(player)).map(MemberInfo::rank).findFirst().orElse(null);
    }

    /**
     * List.copyOf yields unmodifiable lists and throws on a null list or a null element, so every
     * instance, decoded or built directly, holds fixed member, claim, player and faction lists.
     */
    public OpenFactionScreenPayload {
        members = List.copyOf(members);
        claims = List.copyOf(claims);
        onlinePlayers = List.copyOf(onlinePlayers);
        factions = List.copyOf(factions);
    }

    public static final Type<OpenFactionScreenPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("astral", "open_faction_screen"));
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenFactionScreenPayload> STREAM_CODEC =
            StreamCodec.of(OpenFactionScreenPayload::encode, OpenFactionScreenPayload::decode);

    @Override public Type<OpenFactionScreenPayload> type() { return TYPE; }

    private static void encode(RegistryFriendlyByteBuf b, OpenFactionScreenPayload p) {
        b.writeBoolean(p.open);
        b.writeUUID(p.factionId);
        // writeUtf fails to encode a name longer than its limit, here 32 characters for faction
        // names and 64 for player names; decode applies the same limits.
        b.writeUtf(p.name, 32);
        b.writeByte(p.bannerColorId);
        b.writeVarInt(p.members.size());
        // writeEnum sends the Rank ordinal as a varint, so reordering Rank constants changes which
        // rank the other side decodes.
        for (MemberInfo m : p.members) { b.writeUUID(m.id); b.writeUtf(m.name, 64); b.writeEnum(m.rank); }
        b.writeVarInt(p.claims.size());
        for (ClaimInfo c : p.claims) { b.writeResourceLocation(c.dimension); b.writeLong(c.chunk); b.writeUUID(c.factionId); b.writeByte(c.bannerColorId); }
        b.writeDouble(p.power);
        b.writeVarInt(p.claimLimit);
        b.writeVarInt(p.claimCount);
        b.writeVarInt(p.onlinePlayers.size());
        for (OnlinePlayerInfo op : p.onlinePlayers) { b.writeUUID(op.id); b.writeUtf(op.name, 64); }
        b.writeVarInt(p.factions.size());
        for (FactionInfo f : p.factions) { b.writeUUID(f.id); b.writeUtf(f.name, 32); b.writeUUID(f.ownerId); b.writeUtf(f.ownerName, 64); b.writeVarInt(f.memberCount); b.writeDouble(f.power); b.writeVarInt(f.claimCount); b.writeByte(f.bannerColorId); b.writeLong(f.bankCentiCredits); }
        b.writeLong(p.bankCentiCredits);
    }

    // Reads a collection length and rejects negative or oversized values
    private static int count(RegistryFriendlyByteBuf b) {
        int c = b.readVarInt();
        if (c < 0 || c > 100_000) throw new IllegalArgumentException("Invalid snapshot collection size");
        return c;
    }

    private static OpenFactionScreenPayload decode(RegistryFriendlyByteBuf b) {
        boolean open = b.readBoolean();
        UUID id = b.readUUID();
        String name = b.readUtf(32);
        int color = b.readByte();
        List<MemberInfo> members = new ArrayList<>();
        // Java evaluates constructor arguments left to right, so each field is read in the same
        // order encode wrote it; a count of 0 skips the loop and leaves the list empty.
        for (int i = count(b); i > 0; i--) members.add(new MemberInfo(b.readUUID(), b.readUtf(64), b.readEnum(Rank.class)));
        List<ClaimInfo> claims = new ArrayList<>();
        for (int i = count(b); i > 0; i--) claims.add(new ClaimInfo(b.readResourceLocation(), b.readLong(), b.readUUID(), b.readByte()));
        double power = b.readDouble();
        int limit = b.readVarInt();
        int claimed = b.readVarInt();
        List<OnlinePlayerInfo> online = new ArrayList<>();
        for (int i = count(b); i > 0; i--) online.add(new OnlinePlayerInfo(b.readUUID(), b.readUtf(64)));
        List<FactionInfo> factions = new ArrayList<>();
        for (int i = count(b); i > 0; i--) factions.add(new FactionInfo(b.readUUID(), b.readUtf(32), b.readUUID(), b.readUtf(64), b.readVarInt(), b.readDouble(), b.readVarInt(), b.readByte(), b.readLong()));
        long bankCents = b.readLong();
        return new OpenFactionScreenPayload(open, id, name, color, members, claims, power, limit, claimed, online, factions, bankCents);
    }
}

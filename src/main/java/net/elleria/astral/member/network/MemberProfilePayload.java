/*
 * Sends one member's profile snapshot from server to client: identity, online state, seen times,
 * playtime, deaths, group, rank, and current health and armor. Its codec writes the thirteen
 * components in declaration order, and decode reads them back in the same order.
 */
package net.elleria.astral.member.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MemberProfilePayload(
        UUID id,
        String name,
        boolean online,
        long firstSeen,
        long lastSeen,
        long playtimeTicks,
        int deaths,
        String group,
        String rank,
        boolean rankFromLuckPerms,
        float health,
        float maxHealth,
        int armor) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<MemberProfilePayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("astral", "member_profile"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MemberProfilePayload> STREAM_CODEC = StreamCodec.of(
            (b, p) -> encode(b, p), b -> decode(b));

    @Override
    public Type<MemberProfilePayload> type() {
        return TYPE;
    }

    private static void encode(RegistryFriendlyByteBuf b, MemberProfilePayload p) {
        b.writeUUID(p.id);
        // writeUtf throws if a string is longer than its limit; the group limit of 24 matches the
        // one MemberDirectoryPayload uses for group names.
        b.writeUtf(p.name, 64);
        b.writeBoolean(p.online);
        b.writeLong(p.firstSeen);
        b.writeLong(p.lastSeen);
        b.writeLong(p.playtimeTicks);
        b.writeInt(p.deaths);
        b.writeUtf(p.group, 24);
        b.writeUtf(p.rank, 32);
        b.writeBoolean(p.rankFromLuckPerms);
        b.writeFloat(p.health);
        b.writeFloat(p.maxHealth);
        b.writeInt(p.armor);
    }

    private static MemberProfilePayload decode(RegistryFriendlyByteBuf b) {
        // Java evaluates constructor arguments left to right, so each read lines up with the
        // matching write in encode; reordering either side would corrupt every later field.
        return new MemberProfilePayload(b.readUUID(), b.readUtf(64), b.readBoolean(), b.readLong(), b.readLong(),
                b.readLong(), b.readInt(), b.readUtf(24), b.readUtf(32), b.readBoolean(), b.readFloat(), b.readFloat(),
                b.readInt());
    }
}

/*
 * Carries a list of member groups plus two flags from server to client and defines its own byte
 * layout. The codec writes the open flag, a VarInt group count, each group's name, weight and
 * color, then canManageGroups, and decode must read them in exactly that order.
 */
package net.elleria.astral.member.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MemberDirectoryPayload(
        boolean open,
        List<GroupInfo> groups,
        boolean canManageGroups) implements CustomPacketPayload {

    public MemberDirectoryPayload {
        // Stores an unmodifiable copy, so later changes to the caller's list do not show through;
        // copyOf throws on a null list or a null entry.
        groups = List.copyOf(groups);
    }

    public record GroupInfo(String name, int weight, int colorId) {
    }

    /**
     * Scans the groups in order and returns the first one whose name equals the argument exactly,
     * or null when none does.
     */
    public GroupInfo group(String name) {
        for (GroupInfo group : groups) {
            if (group.name().equals(name)) {
                return group;
            }
        }
        return null;
    }

    public static final CustomPacketPayload.Type<MemberDirectoryPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("astral", "member_directory"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MemberDirectoryPayload> STREAM_CODEC = StreamCodec.of(
            (b, p) -> encode(b, p), b -> decode(b));

    @Override
    public Type<MemberDirectoryPayload> type() {
        return TYPE;
    }

    private static void encode(RegistryFriendlyByteBuf b, MemberDirectoryPayload p) {
        b.writeBoolean(p.open);
        b.writeVarInt(p.groups.size());
        for (GroupInfo group : p.groups) {
            b.writeUtf(group.name, 24);
            b.writeInt(group.weight);
            // Only the low 8 bits of colorId go on the wire.
            b.writeByte(group.colorId);
        }
        b.writeBoolean(p.canManageGroups);
    }

    private static int count(RegistryFriendlyByteBuf b) {
        int count = b.readVarInt();
        // Rejects a negative or oversized count before the loop reads any groups.
        if (count < 0 || count > 100_000) {
            throw new IllegalArgumentException("Invalid member collection size");
        }
        return count;
    }

    private static MemberDirectoryPayload decode(RegistryFriendlyByteBuf b) {
        boolean open = b.readBoolean();
        List<GroupInfo> groups = new ArrayList<>();
        for (int i = count(b); i > 0; i--) {
            groups.add(new GroupInfo(b.readUtf(24), b.readInt(), b.readByte()));
        }
        return new MemberDirectoryPayload(open, groups, b.readBoolean());
    }
}

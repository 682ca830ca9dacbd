/*
 * Client-side static store for the member screen, filled by handlers that install wires into the
 * MemberPayloads hooks, so install must run before any member payload arrives. Each handler stores
 * its payload, then refreshes the open MemberScreen if there is one. requested remembers the
 * pending profile request so that late replies for other players are dropped. clear drops all of
 * this, including the map texture.
 */
package net.elleria.astral.member.client;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.member.client.gui.MemberScreen;
import net.elleria.astral.member.network.MemberDirectoryPayload;
import net.elleria.astral.member.network.MemberPayloads;
import net.elleria.astral.member.network.MemberProfilePayload;
import net.elleria.astral.member.network.RequestMemberProfilePayload;
import net.elleria.astral.member.network.ResourceSnapshotPayload;

/** Latest directory, profile and resource payloads for the member screen. */
public final class MemberClientCache {
    private static MemberDirectoryPayload directory;
    private static MemberProfilePayload profile;
    private static UUID requested;
    private static ResourceSnapshotPayload resource;

    private MemberClientCache() {}

    public static MemberDirectoryPayload directory() {
        return directory;
    }

    public static MemberProfilePayload profile() {
        return profile;
    }

    public static ResourceSnapshotPayload resource() {
        return resource;
    }

    public static void clear() {
        directory = null;
        profile = null;
        requested = null;
        resource = null;
        ResourceMapCache.clear();
    }

    public static void install() {
        MemberPayloads.clientMap = ResourceMapCache::accept;
        // The screen is refreshed only when it is the current screen; otherwise the payload just
        // waits here.
        MemberPayloads.clientResource = payload -> {
            resource = payload;
            if (Minecraft.getInstance().screen instanceof MemberScreen screen) {
                screen.refreshResource();
            }
        };
        MemberPayloads.clientDirectory = payload -> {
            directory = payload;
            Minecraft mc = Minecraft.getInstance();
            // An opening directory wipes the resource, profile and pending request before building
            // a new screen, so it never shows data from an earlier session of the screen.
            if (payload.open()) {
                resource = null;
                profile = null;
                requested = null;
                mc.setScreen(new MemberScreen());
            } else if (mc.screen instanceof MemberScreen screen) {
                screen.refreshDirectory();
            }
        };
        MemberPayloads.clientProfile = payload -> {
            // With no pending request, any profile is accepted. If A is requested and then B, a
            // reply for A arriving while B is pending is dropped.
            if (requested != null && !requested.equals(payload.id())) {
                return;
            }
            requested = null;
            profile = payload;
            if (Minecraft.getInstance().screen instanceof MemberScreen screen) {
                screen.refreshProfile();
            }
        };
    }

    public static void request(UUID id) {
        // Overwrites any earlier pending id, so only the reply to the latest request is shown.
        requested = id;
        PacketDistributor.sendToServer(new RequestMemberProfilePayload(id));
    }
}

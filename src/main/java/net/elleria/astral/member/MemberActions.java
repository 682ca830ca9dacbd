/*
 * Server-side actions behind the member screen: sending the group directory and a member's profile
 * to a viewer, and changing a member's stored group. Opening sends the directory with the open
 * flag set, then the profile. Refreshing sends the same pair without the flag. A successful group
 * change notifies the actor and the affected player before refreshing the actor's view.
 */
package net.elleria.astral.member;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.member.network.MemberDirectoryPayload;
import net.elleria.astral.member.network.MemberProfilePayload;
import net.elleria.astral.notify.Notify;
import net.elleria.astral.notify.NotifyType;

public final class MemberActions {
	private MemberActions() {
	}

	public static long now() {
		return Instant.now().getEpochSecond();
	}

	public static boolean canManageGroups(ServerPlayer player) {
		// Permission level 3 gates both setGroup and the manage flag sent to the client in the
		// directory.
		return player.hasPermissions(3);
	}

	public static void open(ServerPlayer viewer, UUID target) {
		sendDirectory(viewer, true);
		// A null target opens the viewer's own profile.
		sendProfile(viewer, target == null ? viewer.getUUID() : target);
	}

	public static void refresh(ServerPlayer viewer, UUID target) {
		sendDirectory(viewer, false);
		sendProfile(viewer, target);
	}

	public static MemberSavedData.Result setGroup(ServerPlayer actor, UUID target, String groupName) {
		MemberSavedData data = MemberManager.get(actor.serverLevel());
		List<MemberGroups.Group> groups = MemberGroups.current();
		MemberSavedData.Result result = data.setGroup(canManageGroups(actor), target, groupName, groups);
		if (result != MemberSavedData.Result.OK) {
			Notify.send(actor, NotifyType.ERROR, result.message());
			return result;
		}

		// The name is read back through the group list rather than echoing groupName, so the
		// message shows the resolved group.
		String group = data.group(target, groups).name();
		Notify.send(actor, NotifyType.SUCCESS, data.profile(target).name() + " is now in group " + group + ".");
		ServerPlayer affected = actor.server.getPlayerList().getPlayer(target);
		// The actor has already received the success notice, so a player who changes their own
		// group is not told twice.
		if (affected != null && affected != actor) {
			Notify.send(affected, NotifyType.INFO, "Group set to " + group + ".");
		}

		refresh(actor, target);
		return result;
	}

	private static void sendDirectory(ServerPlayer viewer, boolean open) {
		List<MemberGroups.Group> groups = MemberGroups.current();
		List<MemberDirectoryPayload.GroupInfo> groupInfo = groups.stream()
				.map(group -> new MemberDirectoryPayload.GroupInfo(group.name(), group.weight(), group.color().getId()))
				.toList();
		PacketDistributor.sendToPlayer(viewer, new MemberDirectoryPayload(open, groupInfo, canManageGroups(viewer)));
	}

	private static void sendProfile(ServerPlayer viewer, UUID target) {
		MemberSavedData data = MemberManager.get(viewer.serverLevel());
		MemberProfile profile = data.profile(target);
		if (profile == null) {
			// An unknown target gets an error notice instead of a profile, but the directory sent
			// just before still arrives.
			Notify.send(viewer, NotifyType.ERROR, MemberSavedData.Result.UNKNOWN_PLAYER.message());
			return;
		}

		ServerPlayer targetPlayer = viewer.server.getPlayerList().getPlayer(target);
		boolean online = targetPlayer != null;
		String group = data.group(target, MemberGroups.current()).name();
		LuckPermsRanks.Rank lpRank = LuckPermsRanks.rank(target);
		// A LuckPerms rank, when available, overrides the group as the shown rank; the boolean
		// sent with it tells the client which source was used.
		String rank = lpRank != null ? lpRank.display() : group;
		// Offline targets report zero health, zero max health and zero armor.
		float health = online ? targetPlayer.getHealth() : 0;
		float maxHealth = online ? targetPlayer.getMaxHealth() : 0;
		int armor = online ? targetPlayer.getArmorValue() : 0;
		PacketDistributor.sendToPlayer(viewer,
				new MemberProfilePayload(target, profile.name(), online, profile.firstSeen(), profile.lastSeen(),
						profile.onlineTicks(), profile.deaths(), group, rank, lpRank != null,
						health, maxHealth, armor));
	}
}

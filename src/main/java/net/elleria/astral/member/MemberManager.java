/*
 * Returns the member data stored as "astral_members" in the overworld's data storage, creating it
 * on first use, so every dimension shares one instance.
 */
package net.elleria.astral.member;

import net.minecraft.server.level.ServerLevel;

public final class MemberManager {
	private MemberManager() {
	}

	public static MemberSavedData get(ServerLevel level) {
		return level.getServer().overworld().getDataStorage()
				.computeIfAbsent(MemberSavedData.factory(), "astral_members");
	}
}

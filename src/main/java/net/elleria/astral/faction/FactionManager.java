/*
 * Returns one faction store shared by every dimension, always loaded from the overworld's data
 * storage.
 */
package net.elleria.astral.faction;

import net.minecraft.server.level.ServerLevel;

public final class FactionManager {
	private FactionManager() {}

	public static FactionSavedData get(final ServerLevel level) {
		return level.getServer().overworld().getDataStorage()
			.computeIfAbsent(FactionSavedData.factory(), "astral_factions");
	}
}

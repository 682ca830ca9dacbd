/*
 * Finds a player's LuckPerms primary group and a display name for it, returning null when the mod
 * is not loaded, when the API call fails, or when the user manager has no such user. The display
 * name is the meta prefix with colour codes removed, or else the capitalized group name.
 */
package net.elleria.astral.member;

import java.util.Locale;
import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.model.user.User;
import net.neoforged.fml.ModList;

public final class LuckPermsRanks {
	/**
	 * Checked once when the class loads, so the API classes are never touched when the mod is
	 * missing.
	 */
	private static final boolean PRESENT = ModList.get().isLoaded("luckperms");

	public record Rank(String display, String group) {
	}

	private LuckPermsRanks() {
	}

	public static boolean present() {
		return PRESENT;
	}

	/** Null when LuckPerms is absent, fails, or the UUID is unknown to it. */
	public static Rank rank(UUID id) {
		if (!PRESENT) {
			return null;
		}

		try {
			return lookup(id);
		} catch (LinkageError | RuntimeException e) {
			return null;
		}
	}

	private static Rank lookup(UUID id) {
		LuckPerms api = LuckPermsProvider.get();
		User user = api.getUserManager().getUser(id);
		if (user == null) {
			return null;
		}

		String group = user.getPrimaryGroup();
		CachedMetaData meta = user.getCachedData().getMetaData();
		String prefix = meta.getPrefix();
		String display = prefix != null && !prefix.isBlank() ? stripFormatting(prefix) : capitalize(group);
		// For example, a prefix "&6Admin" becomes "Admin". A prefix made only of codes, such as
		// "&c&l", strips to empty and falls back to the group, so "mod" becomes "Mod".
		return new Rank(display.isBlank() ? capitalize(group) : display, group);
	}

	private static String stripFormatting(String text) {
		return text.replaceAll("(?i)[&§][0-9a-fk-or]", "").strip();
	}

	private static String capitalize(String s) {
		return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1).toLowerCase(Locale.ROOT);
	}
}

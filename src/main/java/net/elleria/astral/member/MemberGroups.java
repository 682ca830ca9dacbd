/*
 * Turns config strings into groups sorted by descending weight, with ties broken by name, and
 * looks groups up by name. Invalid entries are dropped without error. Because parse always adds a
 * default, resolve can return a group for any stored name, including null.
 */
package net.elleria.astral.member;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.world.item.DyeColor;
import net.elleria.astral.Config;

/** Config-driven member groups. Each entry is {@code name:weight:color}. */
public final class MemberGroups {
	public static final String DEFAULT = "default";
	public static final List<String> DEFAULT_ENTRIES = List.of(
			"default:0:gray",
			"moderator:50:light_blue",
			"admin:100:orange");

	/**
	 * A name is 1 to 24 lowercase letters, digits, underscores or hyphens. A weight is at most
	 * nine digits with an optional minus sign, so Integer.parseInt cannot overflow.
	 */
	private static final Pattern ENTRY = Pattern.compile("([a-z0-9_-]{1,24}):(-?\\d{1,9}):([a-z_]+)");
	private static final Group FALLBACK_DEFAULT = new Group(DEFAULT, 0, DyeColor.GRAY);

	public record Group(String name, int weight, DyeColor color) {
	}

	private MemberGroups() {
	}

	public static boolean isValidEntry(Object value) {
		return value instanceof String entry && parseEntry(entry) != null;
	}

	static Group parseEntry(String entry) {
		Matcher matcher = ENTRY.matcher(entry.strip());
		if (!matcher.matches()) {
			return null;
		}

		// An entry that matches the pattern is still rejected when its colour name matches no
		// DyeColor.
		DyeColor color = DyeColor.byName(matcher.group(3), null);
		return color == null ? null
				: new Group(matcher.group(1), Integer.parseInt(matcher.group(2)), color);
	}

	/** Highest weight first; first entry of a duplicated name wins. Always holds {@code default}. */
	public static List<Group> parse(List<? extends String> entries) {
		Map<String, Group> groups = new LinkedHashMap<>();
		for (String entry : entries) {
			Group group = parseEntry(entry);
			if (group != null) {
				groups.putIfAbsent(group.name(), group);
			}
		}

		// Added only when no entry named default was parsed, so a configured default keeps its own
		// weight and colour.
		groups.putIfAbsent(DEFAULT, FALLBACK_DEFAULT);
		return groups.values().stream()
				.sorted(Comparator.comparingInt(Group::weight).reversed().thenComparing(Group::name))
				.toList();
	}

	public static List<Group> current() {
		return parse(Config.GROUPS.get());
	}

	public static Group find(List<Group> groups, String name) {
		if (name == null) {
			return null;
		}

		for (Group group : groups) {
			if (group.name().equals(name)) {
				return group;
			}
		}

		return null;
	}

	/** A stored group that no longer exists falls back to {@code default}. */
	public static Group resolve(List<Group> groups, String stored) {
		Group group = find(groups, stored);
		if (group != null) {
			return group;
		}

		Group fallback = find(groups, DEFAULT);
		// This last fallback covers group lists not built by parse, which may lack default.
		return fallback != null ? fallback : FALLBACK_DEFAULT;
	}
}

/*
 * Game tests for the member system, each run on an empty template and failing by throwing
 * AssertionError from the equal helper. They cover group config parsing, group assignment results,
 * saving and reloading profiles, and seeding a new profile from faction statistics. They also
 * round-trip every member payload through one shared buffer.
 */
package net.elleria.astral.member;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.network.connection.ConnectionType;
import net.elleria.astral.faction.FactionSavedData;
import net.elleria.astral.member.network.MemberDirectoryPayload;
import net.elleria.astral.member.network.MemberProfilePayload;
import net.elleria.astral.member.network.RequestMemberProfilePayload;
import net.elleria.astral.member.network.RequestOpenMemberPayload;
import net.elleria.astral.member.network.SetMemberGroupPayload;

@GameTestHolder("astral")
@PrefixGameTestTemplate(false)
public final class MemberGameTests {
	private static final long NOW = 2_000_000_000L;
	/**
	 * The default entries parse to admin, moderator and default, in that order.
	 */
	private static final List<MemberGroups.Group> GROUPS = MemberGroups.parse(MemberGroups.DEFAULT_ENTRIES);

	private static void equal(Object actual, Object expected) {
		if (!Objects.equals(actual, expected)) {
			throw new AssertionError("Expected " + expected + ", got " + actual);
		}
	}

	@GameTest(template = "empty")
	public static void groupParsing(GameTestHelper helper) {
		// Of these seven entries, "not a group" fails the pattern, the second admin loses to the
		// first, "Caps" fails the lowercase-only pattern, and "notacolor" matches no dye. The
		// padded builder entry survives because entries are stripped. Default is added with weight
		// 0, so it sorts between moderator at 50 and builder at -5.
		List<MemberGroups.Group> parsed = MemberGroups.parse(List.of(
				"moderator:50:light_blue", "not a group", "admin:100:orange", "admin:5:red", "Caps:1:red",
				"vip:10:notacolor", " builder:-5:lime "));
		equal(parsed.stream().map(MemberGroups.Group::name).toList(),
				List.of("admin", "moderator", "default", "builder"));
		equal(MemberGroups.find(parsed, "admin").weight(), 100);
		equal(MemberGroups.find(parsed, "default").color(), DyeColor.GRAY);
		// A configured default entry replaces the fallback, here with weight 10 and white.
		equal(MemberGroups.parse(List.of("default:10:white")),
				List.of(new MemberGroups.Group("default", 10, DyeColor.WHITE)));
		// An empty config still yields one group, the fallback default.
		equal(MemberGroups.parse(List.of()).size(), 1);
		// A 25-character name exceeds the 24-character limit, and a non-string value is rejected
		// outright.
		equal(MemberGroups.isValidEntry("x".repeat(25) + ":1:red"), false);
		equal(MemberGroups.isValidEntry("staff:7:cyan"), true);
		equal(MemberGroups.isValidEntry(7), false);
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void groupAssignment(GameTestHelper helper) {
		UUID player = UUID.randomUUID();
		UUID stranger = UUID.randomUUID();
		MemberSavedData data = new MemberSavedData();
		data.seen(player, "Player", NOW, null);

		// Each failure case changes one input: no permission, a player never seen, or a group
		// missing from the list. None of them alters the player's group.
		equal(data.setGroup(false, player, "moderator", GROUPS), MemberSavedData.Result.NOT_PERMITTED);
		equal(data.setGroup(true, stranger, "moderator", GROUPS), MemberSavedData.Result.UNKNOWN_PLAYER);
		equal(data.setGroup(true, player, "owner", GROUPS), MemberSavedData.Result.UNKNOWN_GROUP);
		equal(data.group(player, GROUPS).name(), "default");

		equal(data.setGroup(true, player, "moderator", GROUPS), MemberSavedData.Result.OK);
		equal(data.group(player, GROUPS).name(), "moderator");
		// Against a list without moderator, the stored name resolves to default, while storedGroup
		// still holds "moderator".
		equal(data.group(player, MemberGroups.parse(List.of("admin:100:orange"))).name(), "default");
		equal(data.profile(player).storedGroup(), "moderator");

		equal(data.group(player, GROUPS).name(), "moderator");
		equal(data.setGroup(true, player, "default", GROUPS), MemberSavedData.Result.OK);
		// Assigning default clears the stored group to null rather than storing the name.
		equal(data.profile(player).storedGroup(), null);

		// find matches the name regardless of case, or matches the UUID string; unknown input
		// gives null.
		equal(data.find("PLAYER"), player);
		equal(data.find(player.toString()), player);
		equal(data.find("nobody"), null);
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void profilePersistence(GameTestHelper helper) {
		UUID player = UUID.randomUUID();
		UUID other = UUID.randomUUID();
		MemberSavedData data = new MemberSavedData();
		data.seen(player, "Player", NOW, null);
		// One online second is recorded as 20 ticks. The death under a new name updates both the
		// profile name and the last-seen time.
		data.onlineSecond(player, "Player", NOW + 1);
		data.death(player, "Renamed", NOW + 2);
		equal(data.setGroup(true, player, "admin", GROUPS), MemberSavedData.Result.OK);
		data.seen(other, "Other", NOW, null);

		RegistryAccess registries = helper.getLevel().registryAccess();
		CompoundTag encoded = data.save(new CompoundTag(), registries);
		MemberSavedData loaded = MemberSavedData.load(encoded, registries);
		// Saving the reloaded copy must reproduce the original tag.
		equal(loaded.save(new CompoundTag(), registries), encoded);
		MemberProfile profile = loaded.profile(player);
		equal(profile.name(), "Renamed");
		equal(profile.firstSeen(), NOW);
		equal(profile.lastSeen(), NOW + 2);
		equal(profile.onlineTicks(), 20L);
		equal(profile.deaths(), 1);
		equal(profile.storedGroup(), "admin");
		equal(loaded.profiles().size(), 2);

		ServerLevel level = helper.getLevel();
		// Member data lives on the overworld, so the Nether level returns the same instance.
		equal(MemberManager.get(level), MemberManager.get(level.getServer().getLevel(Level.NETHER)));
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void seedFromFactionState(GameTestHelper helper) {
		UUID player = UUID.randomUUID();
		FactionSavedData factions = new FactionSavedData();
		// Three online seconds and one death in the faction data become 60 ticks and 1 death in
		// the seeded profile. firstSeen comes from the member seen call, not from the faction
		// record.
		factions.seen(player, "Veteran", NOW);
		for (int i = 0; i < 3; i++) {
			factions.onlineSecond(player, "Veteran", NOW);
		}
		factions.death(player, "Veteran", NOW);

		MemberSavedData data = new MemberSavedData();
		data.seen(player, "Veteran", NOW + 10, MemberSavedData.Seed.of(factions.state(player)));
		equal(data.profile(player).onlineTicks(), 60L);
		equal(data.profile(player).deaths(), 1);
		equal(data.profile(player).firstSeen(), NOW + 10);

		// A second seen call on an existing profile ignores its seed, so the 99999 ticks and 50
		// deaths are not applied.
		data.seen(player, "Veteran", NOW + 20, new MemberSavedData.Seed(99999L, 50));
		equal(data.profile(player).onlineTicks(), 60L);
		equal(data.profile(player).deaths(), 1);
		equal(MemberSavedData.Seed.of(null), null);
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void payloadCodecs(GameTestHelper helper) {
		UUID id = UUID.randomUUID();
		MemberDirectoryPayload directory = new MemberDirectoryPayload(true,
				List.of(
						new MemberDirectoryPayload.GroupInfo("moderator", 50, DyeColor.LIGHT_BLUE.getId()),
						new MemberDirectoryPayload.GroupInfo("default", -3, DyeColor.GRAY.getId())),
				true);
		MemberProfilePayload profile = new MemberProfilePayload(id, "Dev2", false, NOW, NOW + 60, 123_456L, 7,
				"moderator", "Moderator", false, 0, 0, 0);
		SetMemberGroupPayload setGroup = new SetMemberGroupPayload(id, "admin");
		RequestMemberProfilePayload request = new RequestMemberProfilePayload(id);

		// One buffer serves every codec, so each decode must consume exactly what its encode wrote
		// for the next pair to line up.
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(),
				helper.getLevel().registryAccess(), ConnectionType.NEOFORGE);
		try {
			MemberDirectoryPayload.STREAM_CODEC.encode(buffer, directory);
			equal(MemberDirectoryPayload.STREAM_CODEC.decode(buffer), directory);
			MemberProfilePayload.STREAM_CODEC.encode(buffer, profile);
			equal(MemberProfilePayload.STREAM_CODEC.decode(buffer), profile);
			SetMemberGroupPayload.STREAM_CODEC.encode(buffer, setGroup);
			equal(SetMemberGroupPayload.STREAM_CODEC.decode(buffer), setGroup);
			RequestMemberProfilePayload.STREAM_CODEC.encode(buffer, request);
			equal(RequestMemberProfilePayload.STREAM_CODEC.decode(buffer), request);
			RequestOpenMemberPayload.STREAM_CODEC.encode(buffer, new RequestOpenMemberPayload());
			// The open-request payload is encoded but never decoded, and the buffer ends empty,
			// which shows it writes no bytes.
			equal(buffer.readableBytes(), 0);
		} finally {
			// Released in finally so the buffer is freed even when an assertion throws.
			buffer.release();
		}

		helper.succeed();
	}
}

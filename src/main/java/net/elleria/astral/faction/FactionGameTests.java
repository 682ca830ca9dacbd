/*
 * Game tests run inside the server's test framework on an empty template and check faction
 * behaviour through the equal and near helpers, which throw AssertionError on any mismatch. They
 * cover the power formula, rank permissions, invitations, claiming against power limits, NBT
 * round-trips, network payload codecs, name rules, shared storage, and the border, entry and range
 * helpers. Tests that touch faction data build their own FactionSavedData in memory instead of
 * changing the world's stored copy. Times are epoch seconds offset from the fixed NOW, so results
 * do not depend on the wall clock. Each test ends with helper.succeed(), and any assertion thrown
 * before that fails it.
 */
package net.elleria.astral.faction;

import io.netty.buffer.Unpooled;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.network.connection.ConnectionType;
import net.elleria.astral.faction.network.ClaimChunkPayload;
import net.elleria.astral.faction.network.OpenFactionScreenPayload;
import net.elleria.astral.faction.network.UnclaimChunkPayload;

@GameTestHolder("astral")
@PrefixGameTestTemplate(false)
public final class FactionGameTests {
	/**
	 * Fixed epoch-second clock: tests add offsets to it (86,400 per day) so decay and invite
	 * expiry come out the same on every run.
	 */
	private static final long NOW = 2_000_000_000L;
	/**
	 * Base 10, one point per 20 online minutes capped at 50, 7 grace days and 1 power per chunk,
	 * so a fresh player has 10 power and may hold 10 claims.
	 */
	private static final FactionPower.Settings DEFAULTS = new FactionPower.Settings(10, 20, 50, 7, 1);

	/**
	 * Objects.equals lets expected null values, as for players with no faction, compare without a
	 * NullPointerException.
	 */
	private static void equal(final Object actual, final Object expected) {
		if (!Objects.equals(actual, expected)) {
			throw new AssertionError("Expected " + expected + ", got " + actual);
		}
	}

	/**
	 * Doubles are compared within 1e-6 because values such as 1.0 / 60.0 and 48.5 come from
	 * floating-point division.
	 */
	private static void near(final double actual, final double expected) {
		if (Math.abs(actual - expected) > 0.000001) {
			throw new AssertionError("Expected " + expected + ", got " + actual);
		}
	}

	/**
	 * Registers the owner's name first, then founds faction "Test" at the overworld origin,
	 * failing the test if creation is refused.
	 */
	private static FactionSavedData create(final UUID owner) {
		final FactionSavedData data = new FactionSavedData();
		data.seen(owner, "Owner", NOW);
		equal(data.createFaction(owner, "Test", Level.OVERWORLD, BlockPos.ZERO, NOW), FactionSavedData.Result.OK);
		return data;
	}

	/**
	 * Passes online=true because an offline invitee gets PLAYER_OFFLINE; the member joins without
	 * officer rights, which the permission tests rely on.
	 */
	private static void join(final FactionSavedData data, final UUID owner, final UUID member) {
		data.seen(member, "Member", NOW);
		equal(data.invite(owner, member, true, NOW), FactionSavedData.Result.OK);
		equal(data.acceptInvite(member, data.faction(owner).id(), NOW), FactionSavedData.Result.OK);
	}

	@GameTest(template = "empty")
	public static void powerFormula(final GameTestHelper helper) {
		final PlayerFactionState state = new PlayerFactionState("Test", NOW);
		// A new state has no online time, deaths or idle days, so power equals the base of 10.
		near(FactionPower.playerPower(state, NOW, DEFAULTS), 10.0);
		// 12,000 ticks is 10 minutes, and 10 / 20 adds 0.5.
		state.onlineTicks = 12000L;
		near(FactionPower.playerPower(state, NOW, DEFAULTS), 10.5);
		// 2,400,000 ticks is 2,000 minutes, or 100 points, capped at 50: 10 + 50 = 60.
		state.onlineTicks = 2_400_000L;
		near(FactionPower.playerPower(state, NOW, DEFAULTS), 60.0);
		// The death penalty is min(50, base 10) = 10, so 60 drops to 50.
		state.deaths = 50;
		near(FactionPower.playerPower(state, NOW, DEFAULTS), 50.0);
		// Exactly 7 days idle is still within grace; 8.5 days decays 1.5 to 48.5, and 100 days
		// decays 93, which clamps to 0.
		near(FactionPower.playerPower(state, NOW + 86_400L * 7L, DEFAULTS), 50.0);
		near(FactionPower.playerPower(state, NOW + 86_400L * 8L + 43_200L, DEFAULTS), 48.5);
		near(FactionPower.playerPower(state, NOW + 86_400L * 100L, DEFAULTS), 0.0);
		// A clock earlier than the last login counts as zero idle days, not as negative decay.
		near(FactionPower.playerPower(state, NOW - 86_400L, DEFAULTS), 50.0);
		// Limits are floored: 9.99 power buys 9 chunks, and 10 power at 3 per chunk buys 3.
		equal(FactionPower.claimLimit(9.99, DEFAULTS), 9);
		equal(FactionPower.claimLimit(10.0, new FactionPower.Settings(10, 20, 50, 7, 3)), 3);
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void permissionsAndOwnership(final GameTestHelper helper) {
		final UUID owner = UUID.randomUUID();
		final UUID officer = UUID.randomUUID();
		final UUID member = UUID.randomUUID();
		final FactionSavedData data = create(owner);
		join(data, owner, officer);
		join(data, owner, member);

		// A plain member may not invite, promote itself or claim.
		equal(data.invite(member, UUID.randomUUID(), true, NOW), FactionSavedData.Result.NOT_PERMITTED);
		equal(data.setRank(member, member, true), FactionSavedData.Result.NOT_PERMITTED);
		equal(data.claimChunk(member, Level.OVERWORLD, new ChunkPos(0, 0), NOW, DEFAULTS), FactionSavedData.Result.NOT_PERMITTED);
		equal(data.setRank(owner, officer, true), FactionSavedData.Result.OK);
		// Officers cannot kick the owner or themselves or disband, and the owner cannot demote
		// itself.
		equal(data.kick(officer, owner), FactionSavedData.Result.NOT_PERMITTED);
		equal(data.kick(officer, officer), FactionSavedData.Result.NOT_PERMITTED);
		equal(data.disbandFaction(officer), FactionSavedData.Result.NOT_PERMITTED);
		equal(data.setRank(owner, owner, false), FactionSavedData.Result.NOT_PERMITTED);
		// An officer may kick a plain member, which leaves that member with no faction.
		equal(data.kick(officer, member), FactionSavedData.Result.OK);
		equal(data.faction(member), null);
		// Transfer swaps ranks, so the old owner becomes officer, the faction keeps exactly one
		// owner, and only the new owner may disband.
		equal(data.transferOwnership(owner, officer), FactionSavedData.Result.OK);
		equal(data.rank(owner), Rank.OFFICER);
		equal(data.rank(officer), Rank.OWNER);
		equal(data.faction(owner).members().values().stream().filter(rank -> rank == Rank.OWNER).count(), 1L);
		equal(data.disbandFaction(owner), FactionSavedData.Result.NOT_PERMITTED);
		equal(data.disbandFaction(officer), FactionSavedData.Result.OK);
		equal(data.faction(owner), null);
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void invitationValidation(final GameTestHelper helper) {
		final UUID owner = UUID.randomUUID();
		final UUID member = UUID.randomUUID();
		final UUID officer = UUID.randomUUID();
		final FactionSavedData data = create(owner);

		// With online=false the invite is refused, so there is nothing to accept afterwards.
		equal(data.invite(owner, member, false, NOW), FactionSavedData.Result.PLAYER_OFFLINE);
		equal(data.acceptInvite(member, data.faction(owner).id(), NOW), FactionSavedData.Result.NO_INVITE);
		equal(data.invite(owner, member, true, NOW), FactionSavedData.Result.OK);
		// An invite only matches the id of the faction that sent it.
		equal(data.acceptInvite(member, UUID.randomUUID(), NOW), FactionSavedData.Result.NO_INVITE);
		// Accepting 300 seconds after the invite was issued is too late.
		equal(data.acceptInvite(member, data.faction(owner).id(), NOW + 300L), FactionSavedData.Result.NO_INVITE);
		join(data, owner, officer);
		equal(data.setRank(owner, officer, true), FactionSavedData.Result.OK);
		equal(data.invite(officer, member, true, NOW), FactionSavedData.Result.OK);
		// Demoting the officer who sent an invite voids that invite.
		equal(data.setRank(owner, officer, false), FactionSavedData.Result.OK);
		equal(data.acceptInvite(member, data.faction(owner).id(), NOW), FactionSavedData.Result.NO_INVITE);
		equal(data.invite(owner, member, true, NOW), FactionSavedData.Result.OK);
		// Denying consumes the invite, so a later accept finds none.
		equal(data.denyInvite(member, data.faction(owner).id(), NOW), FactionSavedData.Result.OK);
		equal(data.acceptInvite(member, data.faction(owner).id(), NOW), FactionSavedData.Result.NO_INVITE);
		join(data, owner, member);
		// A player who is already a member cannot be invited again.
		equal(data.invite(owner, member, true, NOW), FactionSavedData.Result.ALREADY_MEMBER);
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void claimsAndPowerLoss(final GameTestHelper helper) {
		final UUID owner = UUID.randomUUID();
		final UUID other = UUID.randomUUID();
		// The owner has 10 power, so the faction may hold at most 10 claims, counted across all
		// dimensions.
		final FactionSavedData data = create(owner);
		equal(data.createFaction(other, "Other", Level.OVERWORLD, BlockPos.ZERO, NOW), FactionSavedData.Result.OK);
		equal(data.claimChunk(owner, Level.OVERWORLD, new ChunkPos(0, 0), NOW, DEFAULTS), FactionSavedData.Result.OK);
		// A chunk claimed by one faction is refused to another.
		equal(data.claimChunk(other, Level.OVERWORLD, new ChunkPos(0, 0), NOW, DEFAULTS), FactionSavedData.Result.ALREADY_CLAIMED);
		// (1, 1) touches (0, 0) only at a corner, which does not count as adjacent.
		equal(data.claimChunk(owner, Level.OVERWORLD, new ChunkPos(1, 1), NOW, DEFAULTS), FactionSavedData.Result.NOT_ADJACENT);
		// A nether claim is accepted although no claimed chunk touches it there.
		equal(data.claimChunk(owner, Level.NETHER, new ChunkPos(20, 20), NOW, DEFAULTS), FactionSavedData.Result.OK);
		// (1, 0) to (8, 0) extend the row; with (0, 0) and the nether chunk that makes 10 claims,
		// the full limit.
		for (int x = 1; x <= 8; x++) {
			equal(data.claimChunk(owner, Level.OVERWORLD, new ChunkPos(x, 0), NOW, DEFAULTS), FactionSavedData.Result.OK);
		}
		// An 11th claim exceeds the limit of 10.
		equal(data.claimChunk(owner, Level.OVERWORLD, new ChunkPos(9, 0), NOW, DEFAULTS), FactionSavedData.Result.INSUFFICIENT_POWER);
		// The death cuts power to 9, but existing claims are kept, so the count stays at 10.
		data.death(owner, "Owner", NOW);
		equal(data.faction(owner).claimCount(), 10);
		equal(data.unclaimChunk(other, Level.OVERWORLD, new ChunkPos(8, 0)), FactionSavedData.Result.NOT_YOUR_CLAIM);
		// Unclaiming leaves 9, and reclaiming still fails because the limit is now 9 and 9 are
		// already held.
		equal(data.unclaimChunk(owner, Level.OVERWORLD, new ChunkPos(8, 0)), FactionSavedData.Result.OK);
		equal(data.claimOwner(Level.OVERWORLD, ChunkPos.asLong(8, 0)), null);
		equal(data.claimChunk(owner, Level.OVERWORLD, new ChunkPos(8, 0), NOW, DEFAULTS), FactionSavedData.Result.INSUFFICIENT_POWER);
		// Disbanding frees every claim the faction held.
		equal(data.disbandFaction(owner), FactionSavedData.Result.OK);
		equal(data.claims().size(), 0);
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void persistenceRoundTrip(final GameTestHelper helper) {
		final UUID owner = UUID.randomUUID();
		final UUID member = UUID.randomUUID();
		final FactionSavedData data = create(owner);
		join(data, owner, member);
		// Promotion to officer lets the member claim in the End for the shared faction.
		equal(data.setRank(owner, member, true), FactionSavedData.Result.OK);
		data.onlineSecond(owner, "Owner", NOW);
		data.death(member, "Member", NOW);
		equal(data.claimChunk(owner, Level.OVERWORLD, new ChunkPos(-7, 12), NOW, DEFAULTS), FactionSavedData.Result.OK);
		equal(data.claimChunk(member, Level.END, new ChunkPos(99, -50), NOW, DEFAULTS), FactionSavedData.Result.OK);
		equal(data.setBannerColor(owner, DyeColor.BLUE), FactionSavedData.Result.OK);
		equal(data.setHome(owner, Level.END, new BlockPos(12, 80, -27)), FactionSavedData.Result.OK);
		final RegistryAccess registries = helper.getLevel().registryAccess();
		final CompoundTag encoded = data.save(new CompoundTag(), registries);
		final FactionSavedData loaded = FactionSavedData.load(encoded, registries);
		// Saving the loaded data must give an equal tag, so no field is lost or changed across a
		// save and load.
		equal(loaded.save(new CompoundTag(), registries), encoded);
		equal(loaded.faction(member).id(), data.faction(owner).id());
		// Claims are looked up by dimension and packed chunk long and resolve to the owning
		// faction's id.
		equal(loaded.claimOwner(Level.END, ChunkPos.asLong(99, -50)), data.faction(owner).id());
		equal(loaded.rank(member), Rank.OFFICER);
		equal(loaded.faction(owner).bannerColor(), DyeColor.BLUE);
		equal(loaded.state(member).deaths(), 1);
		// One online second reloads as 1/60 of a minute.
		near(loaded.state(owner).onlineMinutes(), 1.0 / 60.0);
		// Claim bookkeeping survives loading: disbanding still clears every claim.
		equal(loaded.disbandFaction(owner), FactionSavedData.Result.OK);
		equal(loaded.claims().size(), 0);
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void snapshotCodec(final GameTestHelper helper) {
		final UUID id = UUID.randomUUID();
		final UUID player = UUID.randomUUID();
		// One entry in every list and distinct numbers, so a field the codec skipped or swapped
		// would break equality.
		final OpenFactionScreenPayload original = new OpenFactionScreenPayload(
			true,
			id,
			"Test",
			DyeColor.RED.getId(),
			List.of(new OpenFactionScreenPayload.MemberInfo(player, "Owner", Rank.OWNER)),
			List.of(new OpenFactionScreenPayload.ClaimInfo(ResourceLocation.parse("minecraft:the_nether"), ChunkPos.asLong(-5, 7), id, DyeColor.BLUE.getId())),
			10.5,
			10,
			1,
			List.of(new OpenFactionScreenPayload.OnlinePlayerInfo(UUID.randomUUID(), "Dev2")),
			List.of(new OpenFactionScreenPayload.FactionInfo(UUID.randomUUID(), "Rivals", UUID.randomUUID(), "Dev3", 3, 7.5, 2, DyeColor.GREEN.getId(), 900L)),
			450L
		);
		// Unpooled buffer wrapped with the level's registries and the NeoForge connection type,
		// which registry-aware stream codecs need.
		final RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(
			Unpooled.buffer(),
			helper.getLevel().registryAccess(),
			ConnectionType.NEOFORGE
		);
		try {
			OpenFactionScreenPayload.STREAM_CODEC.encode(buffer, original);
			equal(OpenFactionScreenPayload.STREAM_CODEC.decode(buffer), original);
			// No bytes left means decoding read exactly what encoding wrote.
			equal(buffer.readableBytes(), 0);

			// The same buffer is reused, and the negative coordinates check that signs survive the
			// round trip.
			final ClaimChunkPayload originalClaim = new ClaimChunkPayload(-12, 34);
			ClaimChunkPayload.STREAM_CODEC.encode(buffer, originalClaim);
			equal(ClaimChunkPayload.STREAM_CODEC.decode(buffer), originalClaim);

			final UnclaimChunkPayload originalUnclaim = new UnclaimChunkPayload(45, -19);
			UnclaimChunkPayload.STREAM_CODEC.encode(buffer, originalUnclaim);
			equal(UnclaimChunkPayload.STREAM_CODEC.decode(buffer), originalUnclaim);
			equal(buffer.readableBytes(), 0);
		} finally {
			// Netty buffers are reference counted, so the buffer is released even when an
			// assertion throws.
			buffer.release();
		}
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void namesAndGlobalStorage(final GameTestHelper helper) {
		final UUID owner = UUID.randomUUID();
		final UUID other = UUID.randomUUID();
		final FactionSavedData data = create(owner);
		// Names clash after trimming and ignoring case: " test " matches the existing "Test".
		equal(data.createFaction(other, " test ", Level.OVERWORLD, BlockPos.ZERO, NOW), FactionSavedData.Result.NAME_TAKEN);
		// Blank names and names of 33 characters are rejected.
		equal(data.createFaction(other, "   ", Level.OVERWORLD, BlockPos.ZERO, NOW), FactionSavedData.Result.INVALID_NAME);
		equal(data.createFaction(other, "x".repeat(33), Level.OVERWORLD, BlockPos.ZERO, NOW), FactionSavedData.Result.INVALID_NAME);
		// A player already in a faction cannot found another one.
		equal(data.createFaction(owner, "Different", Level.OVERWORLD, BlockPos.ZERO, NOW), FactionSavedData.Result.ALREADY_MEMBER);

		final ServerLevel level = helper.getLevel();
		final ServerLevel nether = level.getServer().getLevel(Level.NETHER);
		// Both dimensions resolve to the same instance because storage is always taken from the
		// overworld.
		equal(FactionManager.get(level), FactionManager.get(nether));
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void claimBordersExcludeSharedEdges(final GameTestHelper helper) {
		final LongOpenHashSet claims = new LongOpenHashSet();
		claims.add(ChunkPos.asLong(0, 0));
		// A lone claim exposes all four sides.
		equal(ClaimBorders.exposedEdges(claims, 0, 0).size(), 4);
		claims.add(ChunkPos.asLong(1, 0));
		// Adding (1, 0) hides the shared side on both chunks, leaving 3 + 3 = 6 exposed edges.
		final EnumSet<Direction> left = ClaimBorders.exposedEdges(claims, 0, 0);
		final EnumSet<Direction> right = ClaimBorders.exposedEdges(claims, 1, 0);
		equal(left.contains(Direction.EAST), false);
		equal(right.contains(Direction.WEST), false);
		equal(left.size() + right.size(), 6);
		// A chunk that is not in the set reports no edges.
		equal(ClaimBorders.exposedEdges(claims, 5, 5).isEmpty(), true);
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void chunkEntryTrackerDeduplicates(final GameTestHelper helper) {
		final ChunkEntryTracker tracker = new ChunkEntryTracker();
		final long first = ChunkPos.asLong(0, 0);
		final long second = ChunkPos.asLong(1, 0);
		// entered is true only when the chunk differs from the last one seen; returning to an
		// earlier chunk counts again, and clear forgets the last chunk.
		equal(tracker.entered(first), true);
		equal(tracker.entered(first), false);
		equal(tracker.entered(second), true);
		equal(tracker.entered(second), false);
		equal(tracker.entered(first), true);
		tracker.clear();
		equal(tracker.entered(first), true);
		helper.succeed();
	}

	@GameTest(template = "empty")
	public static void claimRangeIncludesThreeChunkSquare(final GameTestHelper helper) {
		final ChunkPos center = new ChunkPos(20, -8);
		// Offsets up to 3 chunks on each axis, such as (+3, +3) and (-3, -3), are inside; an
		// offset of 4 on either axis is outside.
		equal(ClaimRange.contains(center, new ChunkPos(23, -5)), true);
		equal(ClaimRange.contains(center, new ChunkPos(17, -11)), true);
		equal(ClaimRange.contains(center, new ChunkPos(24, -8)), false);
		equal(ClaimRange.contains(center, new ChunkPos(20, -12)), false);
		helper.succeed();
	}
}

/*
 * Game test that drives a conquest through FactionSavedData alone, with no blocks placed. It
 * covers two factions, two defender claims, rank gating, conquests held per player, save/load
 * round trips and the moment a claim changes hands. Any failed check throws AssertionError before
 * helper.succeed.
 */
package net.elleria.astral.faction;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("astral")
@PrefixGameTestTemplate(false)
public final class ConquestGameTests {
    @GameTest(template = "empty")
    public static void conquestLifecycle(GameTestHelper helper) {
        UUID attacker = UUID.randomUUID(), defender = UUID.randomUUID(), officer = UUID.randomUUID();
        FactionSavedData data = new FactionSavedData();
        data.createFaction(attacker, "Attackers", Level.OVERWORLD, BlockPos.ZERO, 0L);
        data.createFaction(defender, "Defenders", Level.OVERWORLD, BlockPos.ZERO, 0L);
        FactionPower.Settings settings = new FactionPower.Settings(10, 20, 50, 7, 1);
        ChunkPos first = new ChunkPos(0, 0);
        ChunkPos second = new ChunkPos(1, 0);
        check(data.claimChunk(defender, Level.OVERWORLD, first, 0L, settings) == FactionSavedData.Result.OK);
        check(data.claimChunk(defender, Level.OVERWORLD, second, 0L, settings) == FactionSavedData.Result.OK);
        data.invite(attacker, officer, true, 0L);
        data.acceptInvite(officer, data.faction(attacker).id(), 0L);
        // The freshly joined member is refused; only after the setRank call below does the officer
        // get CONTESTED or OK instead.
        check(data.conquer(officer, Level.OVERWORLD, first) == FactionSavedData.Result.NOT_PERMITTED);
        data.setRank(attacker, officer, true);
        check(data.conquer(attacker, Level.OVERWORLD, first) == FactionSavedData.Result.OK);
        // The attacker already leads a conquest, so a second chunk gets CONQUEST_ACTIVE. The
        // officer can still start one there, because conquests are tracked per player.
        check(data.conquer(attacker, Level.OVERWORLD, second) == FactionSavedData.Result.CONQUEST_ACTIVE);
        check(data.conquer(officer, Level.OVERWORLD, first) == FactionSavedData.Result.CONTESTED);
        check(data.conquer(officer, Level.OVERWORLD, second) == FactionSavedData.Result.OK);
        // The defender cannot unclaim a chunk while it is being conquered.
        check(data.unclaimChunk(defender, Level.OVERWORLD, first) == FactionSavedData.Result.CONTESTED);
        // After 120 calls, the attacker's 120 seconds are checked after a save/load round trip,
        // which proves progress is stored.
        for (int i = 0; i < 120; i++) data.conquestSecond(attacker);
        RegistryAccess registries = helper.getLevel().registryAccess();
        data = FactionSavedData.load(data.save(new CompoundTag(), registries), registries);
        check(data.conquest(attacker).seconds() == 120);
        check(data.conquest(officer).seconds() == 0);
        // The officer's death clears only the officer's conquest, and the attacker's keeps
        // running.
        data.death(officer, "Officer", 999999L);
        check(data.conquest(officer) == null);
        check(data.conquest(attacker) != null);
        // Calls 121 through 3599 must return null and leave the chunk with the defender. The
        // 3600th call returns non-null, ends the conquest and moves the chunk to the attackers.
        for (int i = 120; i < 3599; i++) check(data.conquestSecond(attacker) == null);
        check(data.claimOwner(Level.OVERWORLD, first.toLong()).equals(data.faction(defender).id()));
        check(data.conquestSecond(attacker) != null);
        check(data.conquest(attacker) == null);
        check(data.claimOwner(Level.OVERWORLD, first.toLong()).equals(data.faction(attacker).id()));
        // The defender keeps the second chunk, whose conquest died with the officer.
        check(data.faction(attacker).claimCount() == 1 && data.faction(defender).claimCount() == 1);
        data = FactionSavedData.load(data.save(new CompoundTag(), registries), registries);
        check(data.claimOwner(Level.OVERWORLD, first.toLong()).equals(data.faction(attacker).id()));
        helper.succeed();
    }

    private static void check(boolean condition) {
        if (!condition) throw new AssertionError("Conquest invariant failed");
    }
}

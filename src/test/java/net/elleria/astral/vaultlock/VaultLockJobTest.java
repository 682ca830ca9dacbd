/*
 * Scripts console commands through the inherited host helpers and checks the text each returns;
 * the key id is read straight from VaultLockManager so it can be matched against the key item and
 * shown gone at the end.
 */
package net.elleria.astral.vaultlock;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import net.elleria.astral.HostTest;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** J17: a vault lock placed, opened, defended, its key copied and the lock removed from the console; bob is the client. */
class VaultLockJobTest extends HostTest {
    /**
     * Looks up the lock record for the chest at 5,64,5 in the overworld; the final assertion
     * expects null once the lock is removed.
     */
    private static UUID key() {
        return VaultLockManager.get(host.server().overworld()).keyId(Level.OVERWORLD, new BlockPos(5, 64, 5));
    }

    @Test
    void vaultLock() {
        boot(VaultLockJobTest.class, "--client", "bob");
        run("join alice", "join bob", "setblock 5 64 5 chest north", "give alice astral:lock_vault", "hold alice 0");
        has(run("use alice 5 64 5"), "minecraft:block.metal.place");
        // Taken after the lock is placed, so the key item's lore can be checked for this same
        // code.
        String code = VaultKeys.shortCode(key());
        has(run("inv alice"), "slot 0: 1 × Vault Key", "Opens vault " + code);

        String out = run("use bob 5 64 5");
        has(out, "[toast bob] Vault-locked. Need its key.");
        lacks(out, "[menu bob]");
        has(run("use alice 5 64 5"), "[menu alice] Chest (ChestMenu)");
        has(run("break bob 5 64 5"), "cancelled", "[toast bob] Vault-locked. Carry its key t");
        // The chest at 4,64,5 would join the vault, so bob is refused while alice, holding the
        // key, may place it.
        has(run("place bob 4 64 5 chest north left"), "cancelled", "[toast bob] Need this vault's key.");
        has(run("place alice 4 64 5 chest north left"), "alice placed");

        // Anvil: cut key + blank key give two cut keys under the new name.
        has(run("give alice astral:key_vault 1 5", "inv alice"), "Blank: copy a cut key onto it in an anvil");
        run("anvil alice 0 5 Spare");
        out = run("inv alice");
        has(out, "slot 0: 2 × Spare", "Opens vault " + code);
        // Slot 5 held the blank key, which the anvil must use up.
        lacks(out, "slot 5");

        // Sneak-using the lock as alice takes it off and gives back the Vault Lock item.
        has(run("use alice 4 64 5 sneak", "inv alice"), "minecraft:block.metal.break", "1 × Vault Lock");
        assertNull(key());
    }
}

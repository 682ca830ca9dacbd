/*
 * Tests ShopLockSavedData directly, with no host. The test locks a chest and checks that locks are
 * kept per dimension. It then checks the result codes of setPrice and unlock for an invalid price,
 * a missing lock and a non-owner. Prices are in hundredths of a credit.
 */
package net.elleria.astral.shoplock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import net.elleria.astral.shoplock.ShopLockSavedData.Result;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** The shop-lock store's rules that the console job doesn't reach, without a host. */
class ShopLockSavedDataTest {
    private final UUID alice = UUID.randomUUID();
    private final UUID bob = UUID.randomUUID();
    /**
     * The same position is reused in both overworld and nether to show that locks are keyed by
     * dimension.
     */
    private final BlockPos pos = new BlockPos(5, 64, -3);

    @Test
    void rules() {
        ShopLockSavedData data = new ShopLockSavedData();
        // Locks alice's chest in the overworld, so the same position in the nether has no lock.
        assertEquals(Result.OK, data.lock(Level.OVERWORLD, pos, alice, "alice", 100));
        assertNull(data.get(Level.NETHER, pos));

        // 50 above MAX_PRICE is refused.
        assertEquals(Result.INVALID_PRICE, data.setPrice(Level.OVERWORLD, pos, alice, false, ShopLock.MAX_PRICE + 50));
        assertEquals(Result.OK, data.setPrice(Level.OVERWORLD, pos, bob, true, 0));
        assertEquals(new ShopLock(alice, "alice", 0), data.get(Level.OVERWORLD, pos));
        assertEquals(Result.NOT_LOCKED, data.setPrice(Level.NETHER, pos, alice, false, 50));

        // With the fourth argument false, bob cannot unlock alice's chest.
        assertEquals(Result.NOT_OWNER, data.unlock(Level.OVERWORLD, pos, bob, false));
        assertEquals(Result.OK, data.unlock(Level.OVERWORLD, pos, alice, false));
        // After unlock, forget returns null at that position.
        assertNull(data.forget(Level.OVERWORLD, pos));

        // locks() is a copy: entries can be forgotten while walking it.
        data.lock(Level.OVERWORLD, pos, alice, "alice", 100);
        data.lock(Level.OVERWORLD, pos.east(), bob, "bob", 100);
        data.locks(Level.OVERWORLD).keySet().forEach(p -> data.forget(Level.OVERWORLD, p));
        assertEquals(0, data.locks(Level.OVERWORLD).size());
    }
}

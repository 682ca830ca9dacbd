/*
 * Tests a shop lock's life on the server, driven from the console with bob as the client. The test
 * boots the host itself, not in a setup method, because it restarts midway and checks the lock
 * still holds. Prices are stored in hundredths of a credit, so ¤2.5 is 250. After the restart it
 * checks the lock's defences: breaking, attaching, explosions and hopper transfer. It then checks
 * removal through the other chest half and the drop when the owner breaks the chest.
 */
package net.elleria.astral.shoplock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.elleria.astral.HostTest;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** J16: a shop lock placed, priced, kept over a restart, defended and removed from the console; bob is the client. */
class ShopLockJobTest extends HostTest {
    /**
     * Gives the lock at 5,64,5 in the overworld, or null once it is gone.
     */
    private static ShopLock lock() {
        return ShopLockManager.get(host.server().overworld()).get(Level.OVERWORLD, new BlockPos(5, 64, 5));
    }

    @Test
    void shopLock() {
        boot(ShopLockJobTest.class, "--client", "bob");
        run("join alice", "join bob", "setblock 5 64 5 chest north", "give alice astral:lock_shop", "hold alice 0",
                "give bob astral:lock_shop", "hold bob 0");
        has(run("use alice 5 64 5"), "minecraft:block.copper.place", "[payload → alice] astral:open_shop_lock_screen");
        assertEquals(new ShopLock(host.server().getPlayerList().getPlayerByName("alice").getUUID(), "alice",
                ShopLock.DEFAULT_PRICE), lock());
        // A second lock on the same chest is refused, and bob keeps his item.
        has(run("use bob 5 64 5", "inv bob"), "[toast bob] Already locked.", "slot 0: 1 × Shop Lock");

        has(run("bob: /shoplock price 5 64 5 1"), "[toast bob] Not your shop.");
        // 0.3 is not a step of 0.5, so it is refused.
        has(run("alice: /shoplock price 5 64 5 0.3"), "[alice] ERROR: Price must be 0-1000000, in steps of 0.5.");
        run("alice: /shoplock price 5 64 5 2.5");
        assertEquals(250, lock().price());
        restart(ShopLockJobTest.class, "--client", "bob");
        run("setblock 5 64 5 chest north", "join alice", "join bob"); // the stand-in keeps no blocks over a restart
        assertEquals(250, lock().price());
        has(run("bob: /shoplock remove 9 64 9"), "[toast bob] No shop lock here.");

        // bob's break is cancelled because the chest is alice's shop.
        has(run("break bob 5 64 5"), "cancelled", "[toast bob] alice's shop.");
        // Placing a chest at 4,64,5 with "left" attaches it to the locked chest, which only the
        // owner may do.
        has(run("place bob 4 64 5 chest north left"), "cancelled", "[toast bob] Can't attach to alice's shop.");
        has(run("place alice 4 64 5 chest north left"), "alice placed");
        // The explosion spares both halves of the locked double chest.
        has(run("explode 5 65 5 3"), "2 spared");
        // All 3 diamonds can be pushed in, but nothing can be pulled out.
        has(run("push 4 64 5 minecraft:diamond 3", "pull 4 64 5"), "pushed 3 of 3", "nothing extractable");

        // Removed through the other half, then placed again and dropped when the owner breaks the chest.
        has(run("alice: /shoplock remove 4 64 5", "inv alice"), "minecraft:block.copper.break", "slot 0: 1 × Shop Lock");
        assertNull(lock());
        // Alice still holds the returned lock in slot 0, so using the chest locks it again.
        run("use alice 5 64 5");
        has(run("break alice 5 64 5"), "[drop] 1x astral:lock_shop");
        assertNull(lock());
    }
}

/*
 * Tests buying from a locked shop chest with ShopMenu, with bob as buyer and alice as owner. Alice
 * prices the chest at ¤2.5 a stack (250) and five diamonds are pushed into its slot 0. The test
 * then tries the purchase with no credits, then with a full inventory, then with room. Balances
 * are read from the server's CurrencyManager in hundredths of a credit.
 */
package net.elleria.astral.shoplock;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.elleria.astral.HostTest;
import net.elleria.astral.currency.CurrencyManager;

import org.junit.jupiter.api.Test;

/** ShopMenu: a purchase moves the stack and the credits; short balance, no room, putting items in refused; closes out of reach. */
class ShopMenuTest extends HostTest {
    /**
     * Gives the named online player's balance, in hundredths of a credit.
     */
    private static long balance(String name) {
        var server = host.server();
        return CurrencyManager.get(server.overworld()).balance(server.getPlayerList().getPlayerByName(name).getUUID());
    }

    @Test
    void purchase() {
        boot(ShopMenuTest.class, "--client", "bob");
        run("join alice", "join bob", "setblock 5 64 5 chest north", "give alice astral:lock_shop", "hold alice 0",
                "use alice 5 64 5", "alice: /shoplock price 5 64 5 2.5", "push 5 64 5 minecraft:diamond 5");
        has(run("use bob 5 64 5"), "[menu bob] Shop · ¤2.5 per stack (ShopMenu)");
        // Bob has no credits yet, so the purchase is refused and the diamonds stay in slot 0.
        has(run("click bob 0"), "Need ¤2.5.", "slot 0: 5 × Diamond");

        // Three silver coins give bob 300, that is ¤3.
        run("give bob astral:coin_silver 3 0", "hold bob 0", "useitem bob");
        // All 36 inventory slots are filled with stone, so the diamonds have nowhere to go.
        for (int slot = 0; slot < 36; slot++) run("give bob minecraft:stone 64 " + slot);
        has(run("click bob 0"), "Not enough inventory room.", "slot 0: 5 × Diamond");
        assertEquals(300, balance("bob"));

        // A stack carried onto a chest slot or shift-clicked stays with the buyer.
        has(run("click bob 27", "click bob 1"), "slot 1: empty; carried: 64 × Stone");
        has(run("click bob 28 shift"), "slot 28: 64 × Stone");

        // Picking up the stone from slot 27 emptied a slot, so this purchase succeeds.
        has(run("click bob 0"), "-¤2.5 (bought 5x Diamond)", "slot 0: empty");
        // The diamonds land in inventory slot 9, the slot shown as menu slot 27.
        has(run("inv bob"), "slot 9: 5 × Diamond");
        // 300 − 250 = 50 for bob, and alice receives the 250.
        assertEquals(50, balance("bob"));
        assertEquals(250, balance("alice"));
        // Twenty blocks from the chest is out of reach, and the menu closes on the next tick.
        has(run("tp bob 20 64 5", "tick"), "[menu bob] closed (ShopMenu)");
    }
}

/*
 * Tests alice's client view of shop and vault locks, driving the host with text commands and
 * checking the output of each run. The setup boots with alice's client and places two chests. One
 * test prices a shop lock through its screen and reads the stored price back from ShopLockManager.
 * That price is held in hundredths of a credit, so ¤1 is 100 and ¤12.5 is 1250. The other test
 * checks how the padlock icons and price text are drawn at three distances.
 */
package net.elleria.astral.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.elleria.astral.HostTest;
import net.elleria.astral.shoplock.ShopLockManager;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J16, J17 on alice's client: the shop-lock settings screen and the padlocks drawn on locked chests. */
class ClientLocksTest extends HostTest {
    @BeforeAll
    static void start() {
        boot(ClientLocksTest.class, "--client", "alice");
        run("join alice 4", "setblock 3 64 3 chest north", "setblock 6 64 3 chest north");
    }

    /**
     * Reads the stored price of the shop lock at 3,64,3, in hundredths of a credit.
     */
    private static long price() {
        return ShopLockManager.get(host.server().overworld()).get(Level.OVERWORLD, new BlockPos(3, 64, 3)).price();
    }

    @Test
    void shopLockScreen() {
        run("give alice astral:lock_shop 1 0", "hold alice 0");
        has(run("use alice 3 64 3", "screen"), "Shop Lock (ShopLockScreen)", "value=\"1\"", "Buyers pay ¤1 per stack");
        // Key code 259 is backspace in GLFW, so "1" becomes "12.3". That is not a half-credit
        // step, so Save is refused and the stored price stays 100.
        has(run("keycode 259", "type 12.3", "press Save", "screen"), "Price must be 0-1000000, in steps of 0.5.");
        assertEquals(100, price());
        // Clicking back into the field and erasing the "3" leaves "12." and typing 5 makes "12.5".
        // That is accepted and stored as 1250.
        has(run("clickat 300 160", "keycode 259", "type 5", "press Save"), "closed ShopLockScreen",
                "Price set to ¤12.5/stack.");
        assertEquals(1250, price());

        has(run("use alice 3 64 3 sneak", "screen"), "Shop Lock (ShopLockScreen)", "value=\"12.5\"");
        run("keycode 259", "keycode 259", "keycode 259", "keycode 259");
        has(run("type 0", "screen"), "Buyers pay Free per stack");
        // The field accepts "1.234" but drops the "x", so the text is "01.234". Because that is
        // not a half-credit step, the hint is shown.
        has(run("type 1.234x", "screen"), "value=\"01.234\"", "Use whole or half credits, like 12 or 12.5");
        has(run("press Cancel", "use alice 3 64 3"), "[menu alice] Chest (ChestMenu)");
        // Cancel leaves the stored price at ¤12.5.
        assertEquals(1250, price());
        run("use alice 3 64 3 sneak");
        // Removing the lock puts the Shop Lock item back in alice's inventory.
        has(run("press Remove Lock", "inv alice"), "Shop lock removed.", "1 × Shop Lock");
    }

    @Test
    void padlocksDrawn() {
        // The shop lock at 9,64,3 is placed and its screen cancelled, so it keeps the default
        // price of ¤1. The vault lock goes on the chest at 6,64,3.
        run("setblock 9 64 3 chest north", "give alice astral:lock_shop 1 2", "hold alice 2", "use alice 9 64 3",
                "press Cancel", "give alice astral:lock_vault 1 3", "hold alice 3", "use alice 6 64 3");
        // The price "¤1" and its glow: nine draws of four vertices for each of two characters, within 16 blocks.
        has(run("screen"), "item/astral:lock_vault=24", "item/astral:lock_shop=24", "text_polygon_offset=72");
        // At x=-14 alice is more than 16 blocks from both chests: both icons are still drawn but
        // the price text is not.
        String out = run("tp alice -14 64 3", "screen");
        has(out, "item/astral:lock_vault=24", "item/astral:lock_shop=24");
        lacks(out, "text_polygon_offset");
        // At x=-40 neither padlock icon is drawn.
        lacks(run("tp alice -40 64 3", "screen"), "lock_vault", "lock_shop");
    }
}

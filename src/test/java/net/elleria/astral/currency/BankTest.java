/*
 * Tests the member screen's Bank tab and the faction screen's Bank pane on alice's client. Amounts
 * are in hundredths of a credit. A copper coin is ¤0.5 and a gold coin ¤20, so five gold and three
 * copper deposit ¤101.5, which is 10150. The first test moves coins between the inventory and the
 * balance, and checks that a full inventory refuses a withdrawal. The second test funds alice,
 * creates a faction and moves credits through its bank. It then checks that a non-owner sees no
 * Withdraw button and that the server rejects a raw withdraw payload.
 */
package net.elleria.astral.currency;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.elleria.astral.HostTest;
import net.elleria.astral.currency.client.CurrencyClientCache;
import net.elleria.astral.faction.client.FactionClientCache;
import net.elleria.astral.faction.network.WithdrawFactionBankPayload;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J12, J13: alice's member screen Bank tab and her faction screen's Bank pane. */
class BankTest extends HostTest {
    @BeforeAll
    static void start() {
        boot(BankTest.class, "--client", "alice");
        run("join alice 4", "join bob");
    }

    /**
     * Sends a payload straight to the server, skipping the screen's checks, and returns the output
     * of the next tick.
     */
    private static String send(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
        return run("tick");
    }

    @Test
    void memberBankTab() {
        // Reads the starting balance first, because the checks below are relative to it.
        long before = CurrencyClientCache.balance();
        run("window 640 360", "give alice astral:coin_gold 5 8", "give alice astral:coin_copper 3 7", "alice: /member",
                "press Bank");
        has(run("press Deposit All"), "+¤101.5 (3x Copper Coin, 5x G");
        // 5 × ¤20 + 3 × ¤0.5 = ¤101.5, which adds 10150 to the balance.
        assertEquals(before + 10150, CurrencyClientCache.balance());
        has(run("screen"), "text \"" + Currency.format(before + 10150) + "\"", "\"Deposit All\" at 536,68 84x20 inactive",
                "¤0.5 each | Have 0");

        // Copper row: count box at 496,102, "+ In" at 536,102, "− Out" at 580,102.
        run("clickat 514 111", "keycode 259", "type 3");
        // Withdrawing three copper coins costs 3 × ¤0.5 = ¤1.5 and puts the coins back in the
        // inventory.
        has(run("clickat 600 112", "inv alice"), "-¤1.5 (withdrew 3x Copper Coin)", "3 × Copper Coin");
        has(run("clickat 556 112"), "+¤1.5 (deposited 3x Copper Coin)");
        // A count of 0 disables both copper buttons.
        run("give alice astral:coin_copper 3 7", "clickat 514 111", "keycode 259", "type 0");
        has(run("screen"), "\"+ In\" at 536,102 40x20 inactive", "\"− Out\" at 580,102 40x20 inactive");

        // Filling all 36 inventory slots with dirt leaves no room for coins, so the withdrawal at
        // 600,184 is refused and the balance is unchanged.
        for (int slot = 0; slot < 36; slot++) run("give alice minecraft:dirt 64 " + slot);
        has(run("clickat 600 184"), "Not enough inventory room.");
        assertEquals(before + 10150, CurrencyClientCache.balance());
    }

    @Test
    void factionBankPane() {
        ServerPlayer alice = host.server().getPlayerList().getPlayerByName("alice");
        // Grants 30000, which is ¤300, so that alice can fund the deposit below.
        CurrencyActions.grant(alice, 30000, "test");
        run("alice: /faction create Stars", "window 960 540", "alice: /faction", "press Bank", "clickat 400 150",
                "type 150.3");
        // The typed 150.3 is deposited as ¤150.5, leaving 15050 in the faction bank.
        has(run("press Deposit"), "-¤150.5 (deposited into the f");
        assertEquals(15050, FactionClientCache.snapshot().bankCentiCredits());
        has(run("screen"), "\"POWER BONUS\"", "\"+2\"", "\"12.00\"", "DEPOSIT / WITHDRAW");

        run("clickat 400 150", "type 1000");
        // Asking for ¤1000 is more than the ¤150.5 held, so the withdrawal is refused.
        has(run("press Withdraw"), "Bank doesn't have that much.");
        run("clickat 400 150", "type 20");
        has(run("press Withdraw"), "+¤20 (withdrawn from the fact");
        // 15050 − 2000 (¤20) = 13050.
        assertEquals(13050, FactionClientCache.snapshot().bankCentiCredits());
        // Text that is not a number is rejected on the client with a status message.
        run("clickat 400 150", "type abc", "press Deposit");
        has(run("screen"), "Enter a valid credit amount.");

        // After ownership passes to bob, alice is no longer the owner. Her Bank pane then has one
        // wide Deposit button and no Withdraw button.
        run("alice: /faction invite bob", "bob: /faction accept", "alice: /faction transfer bob", "alice: /faction",
                "press Bank");
        String out = run("screen");
        has(out, "\"Deposit\" at 338,166 280x20", "Only the owner can withdraw.");
        lacks(out, "Withdraw\"");
        // A withdraw payload sent directly is also rejected by the server, and the bank stays at
        // 13050.
        has(send(new WithdrawFactionBankPayload(100)), "Rank can't do that.");
        assertEquals(13050, FactionClientCache.snapshot().bankCentiCredits());
    }
}

/*
 * Boots one host whose client reports an extra mod, with three players at different levels. It
 * then covers notifications, coins, member profiles and the join-time mod report. The tests share
 * these players and this world, so balances and group changes made by one test carry over into
 * later ones. Payloads sent from the client are handled on the next server tick, which send
 * drives.
 */
package net.elleria.astral;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import net.elleria.astral.currency.CurrencyActions;
import net.elleria.astral.currency.network.RequestCoinTransferPayload;
import net.elleria.astral.currency.network.RequestDepositAllPayload;
import net.elleria.astral.member.MemberManager;
import net.elleria.astral.member.MemberProfile;
import net.minecraft.commands.Commands;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.HostLog;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J3, J12, J14 and J18: alice is an op and the client (with wurst loaded), bob level 1, carol level 2 (no ops). */
class ServerJobsTest extends HostTest {
    private static ServerPlayer player(String name) {
        return host.server().getPlayerList().getPlayerByName(name);
    }

    private static String send(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
        // Joins what the log already holds with the output of one tick, during which the server
        // handles the payload.
        return HostLog.drain() + run("tick");
    }

    @BeforeAll
    static void start() {
        boot(ServerJobsTest.class, "--client", "alice", "--mods", "wurst");
        run("join bob 1", "join carol 2", "join alice 4");
    }

    @Test
    void notifications() {
        // At level 1, bob does not have /notify at all.
        has(run("bob: /notify alice info hi"), "[bob] ERROR: Unknown or incomplete command");
        has(run("alice: /notify bob bogus hi"), "[alice] ERROR: Unknown notification type. Use one of: info, success, warning, error.");
        // The suggestions after a target include all four type names.
        assertTrue(Commands.suggest(player("alice").createCommandSourceStack(), "/notify bob ")
                .containsAll(List.of("info", "success", "warning", "error")));
        // @a reaches all three players, and each gets the warning sound.
        has(run("alice: /notify @a warning Restart soon"), "[alice] Sent notification to 3 players.",
                "[toast alice] Restart soon", "[sound alice] astral:synth_warning", "[sound bob] astral:synth_warning");
        // Run from the console, with no player prefix.
        has(run("/notifyall success All done"), "[toast alice] All done", "[sound carol] astral:synth_success");
    }

    @Test
    void coins() {
        run("give alice astral:coin_gold 5 0", "give alice minecraft:stone 1 1", "hold alice 0");
        // Using the five gold coins in slot 0 credits ¤100.
        has(run("useitem alice"), "[toast alice] +¤100 (5x Gold Coin)", "[sound alice] astral:currency_action");
        // Stone is not a coin, so using it does nothing.
        has(run("hold alice 1", "useitem alice"), "nothing happens");
        // As the toast shows, (3, 1, true) withdraws one Platinum Coin for ¤100. Sent again, it is
        // refused for lack of credits.
        has(send(new RequestCoinTransferPayload(3, 1, true)), "[toast alice] -¤100 (withdrew 1x Platinum Coin)");
        has(send(new RequestCoinTransferPayload(3, 1, true)), "[toast alice] Not enough credits.");
        has(send(new RequestCoinTransferPayload(3, 2, false)), "[toast alice] Not enough coins, or balance");
        // Counts 0 and 2305 fall outside 1 to 2304. The request with first field 4 gets the same
        // refusal.
        for (RequestCoinTransferPayload bad : List.of(new RequestCoinTransferPayload(0, 0, false),
                new RequestCoinTransferPayload(0, 2305, true), new RequestCoinTransferPayload(4, 1, false))) {
            has(send(bad), "[toast alice] Count must be 1-2304.");
        }
        // Trades the withdrawn platinum coin back for ¤100; the second request finds no coins.
        has(send(new RequestDepositAllPayload()), "[toast alice] +¤100 (1x Platinum Coin)");
        has(send(new RequestDepositAllPayload()), "[toast alice] No coins to trade in.");
        // Fills slots 2 to 35 with full stacks of stone, leaving too little room for 65 coins.
        run(IntStream.range(2, 36).mapToObj(slot -> "give alice minecraft:stone 64 " + slot).toArray(String[]::new));
        // Refused before any charge, so the balance below is untouched.
        has(send(new RequestCoinTransferPayload(0, 65, true)), "[toast alice] Not enough inventory room.");
        assertEquals(10_000L, CurrencyActions.balance(player("alice")));
    }

    @Test
    void members() {
        has(run("alice: /member", "alice: /member group list", "carol: /member group set bob admin"),
                "[screen alice] Members (MemberScreen)", "[toast alice] Groups: admin (100), moderato", "[carol] ERROR:");
        // Both commands refuse a name that has never joined.
        for (String line : List.of("alice: /member nobody", "alice: /member group set nobody admin")) {
            has(run(line), "[alice] ERROR: Player never joined.");
        }
        has(run("alice: /member group set bob wizard"), "[toast alice] No such group.");
        has(run("alice: /member group set bob moderator"), "[toast alice] bob is now in group moderator.",
                "[payload → bob] astral:notify");
        // bob's profile is read once. The checks after he leaves and rejoins look at this same
        // object.
        MemberProfile bob = MemberManager.get(host.server().overworld()).profile(player("bob").getUUID());
        long ticks = bob.onlineTicks();
        // The 40 ticks between the kill and leaving add exactly 40 to onlineTicks, and the kill
        // adds one death.
        run("kill bob", "tick 40", "leave bob", "join bob 1");
        assertEquals(ticks + 40, bob.onlineTicks());
        assertEquals(1, bob.deaths());
        has(run("alice: /member bob", "screen"), "Deaths 1", "moderator (weight 50)");
    }

    @Test
    void matriarch() {
        // Rejoining makes alice's client report its mods again. This is logged once, toasted to
        // alice and sent to carol, but not to bob.
        String out = run("leave alice", "join alice 4");
        has(out, "WARN net.elleria.astral.astral - [matriarch] alice (", "reported cheat-associated mods loaded: wurst",
                "[toast alice] alice may be running: wurst");
        has(out, "[payload → carol] astral:notify");
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of "[matriarch]" lines: exactly one.
        assertEquals(1, out.split("\\[matriarch]", -1).length - 1);
        lacks(out, "[payload → bob] astral:notify");
        try {
            // With op alerts off, the report is still logged but no toast is shown. With the
            // feature off, nothing is logged.
            Config.MATRIARCH_ALERT_OPS.set(false);
            out = run("leave alice", "join alice 4");
            has(out, "[matriarch] alice");
            lacks(out, "may be running");
            Config.MATRIARCH_ENABLED.set(false);
            lacks(run("leave alice", "join alice 4"), "[matriarch]");
        } finally {
            // Both settings go back to true even when a check fails, so the other tests see the
            // defaults.
            Config.MATRIARCH_ALERT_OPS.set(true);
            Config.MATRIARCH_ENABLED.set(true);
        }
    }
}

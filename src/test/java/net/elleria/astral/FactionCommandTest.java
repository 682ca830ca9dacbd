/*
 * Drives each faction subcommand through console lines, switching the client with "client name".
 * It checks toasts, errors and payloads, and also reads the saved faction data directly.
 * powerAndRestart gives a player eight deaths and checks that a claim is refused for power. It
 * then raises power by waiting a day of ticks and depositing into the bank. Finally it restarts on
 * the same world and checks that claims, bank, deaths and power came back from disk.
 */
package net.elleria.astral;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.UUID;

import net.elleria.astral.faction.FactionActions;
import net.elleria.astral.faction.FactionManager;
import net.elleria.astral.faction.FactionPower;
import net.elleria.astral.faction.FactionSavedData;
import net.elleria.astral.faction.Rank;
import net.elleria.astral.faction.network.DepositFactionBankPayload;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J4 and J5: every /faction subcommand with its refusals; power from playtime, deaths and the bank, kept on disk. */
class FactionCommandTest extends HostTest {
    /**
     * Fetched on each call, not cached, so it follows the server that restart starts.
     */
    private static FactionSavedData data() {
        return FactionManager.get(host.server().overworld());
    }

    private static UUID id(String name) {
        return host.server().getPlayerList().getPlayerByName(name).getUUID();
    }

    private static double power(String name) {
        return FactionPower.factionPower(data().faction(id(name)), data(), FactionActions.now(), FactionPower.settings());
    }

    @BeforeAll
    static void start() {
        boot(FactionCommandTest.class, "--client", "alice");
    }

    @Test
    void factionCommands() {
        // dave joins and then leaves, so he is known but offline when invited.
        run("client alice", "join alice", "join bob", "join carol", "join dave", "leave dave");
        // The second create is refused because alice already has a faction.
        has(run("alice: /faction create Stars", "alice: /faction create Moon", "alice: /faction description We shine"),
                "[toast alice] Faction: create complete.", "[toast alice] Player already in a faction.",
                "[toast alice] Faction description updated.", "[payload → bob] astral:open_faction_screen");
        has(run("alice: /faction invite dave"), "[alice] ERROR: Player not found. Invite targets must be online");
        has(run("alice: /faction invite bob", "alice: /faction invite carol"), "[payload → carol] astral:invite_received");
        // carol denies, so her later accept finds no invite.
        run("bob: /faction accept", "carol: /faction deny");
        // "stars" differs from Stars only in case and is still refused as taken.
        has(run("client carol", "carol: /faction accept", "carol: /faction create bad!name", "carol: /faction create stars",
                "carol: /faction claim"), "[toast carol] No invite (expires in 5m).", "[toast carol] Use 1-32 letters",
                "[toast carol] Name already taken.", "[toast carol] Not in a faction.");
        assertNull(data().faction(id("carol")));
        // bob gets promoted once; the second promote is refused with the rank message.
        has(run("client alice", "alice: /faction promote bob", "alice: /faction promote bob", "alice: /faction demote bob"),
                "promote complete", "[toast alice] Rank can't do that.", "demote complete", "[payload → bob] astral:notify");
        // The first claim succeeds, and repeating it in the same chunk is refused. At 100, 64, 100
        // the chunk does not touch the territory.
        has(run("alice: /faction claim", "alice: /faction claim", "tp alice 100 64 100", "alice: /faction claim"),
                "[toast alice] Chunk claimed for Stars.", "[toast alice] Chunk already claimed.",
                "[toast alice] Must border your territory.");
        has(run("tp alice 20 64 4", "alice: /faction claim", "alice: /faction unclaim", "alice: /faction sethome"),
                "[toast alice] Chunk unclaimed.", "[toast alice] Faction: set home complete.");
        // After the transfer bob owns the faction, so alice may not kick him, but bob can kick
        // alice.
        has(run("alice: /faction transfer bob", "alice: /faction kick bob", "bob: /faction kick alice"),
                "transfer complete", "[toast alice] Rank can't do that.", "[toast alice] Faction membership changed.");
        assertEquals(Rank.OWNER, data().rank(id("bob")));
        run("bob: /faction disband");
        // Disbanding the last faction leaves no factions and no claims.
        assertTrue(data().factions().isEmpty() && data().claims().isEmpty());
    }

    @Test
    void powerAndRestart() {
        run("client erin", "join erin", "erin: /faction create Sun");
        // Eight deaths lower erin's power enough that a third claim is refused.
        run(Collections.nCopies(8, "kill erin").toArray(String[]::new));
        // x 1000, 1020 and 1036 fall in chunks 62, 63 and 64 (x >> 4), each next to the one
        // before. The first two claims succeed and the third is refused.
        has(run("tp erin 1000 64 4", "erin: /faction claim", "tp erin 1020 64 4", "erin: /faction claim",
                "tp erin 1036 64 4", "erin: /faction claim"), "[toast erin] Need more power to claim.");
        // Power after the two claims and eight deaths.
        assertEquals(2.0, power("erin"), 0.01);
        // After 24000 ticks the claim at x 1036 succeeds. The platinum coin used from slot 0
        // supplies the credits for the deposit.
        run("tick 24000", "erin: /faction claim", "give erin astral:coin_platinum 1 0", "hold erin 0", "useitem erin");
        // Sent as the client; the server handles it on the next tick.
        PacketDistributor.sendToServer(new DepositFactionBankPayload(10_000));
        has(run("tick"), "[toast erin] -¤100 (deposited into the fac");
        // Playtime and the deposit raise power from 2.0 to 5.0.
        assertEquals(5.0, power("erin"), 0.01);
        // Same world on disk, so the checks below read what was saved.
        restart(FactionCommandTest.class, "--client", "erin");
        run("join erin");
        // Two claims from before the refusal plus the one after the wait.
        assertEquals(3, data().faction(id("erin")).claimCount());
        assertEquals(10_000L, data().faction(id("erin")).bank());
        assertEquals(8, data().state(id("erin")).deaths());
        assertEquals(5.0, power("erin"), 0.01);
    }
}

/*
 * Tests the faction screen on alice's client. Dave leads Blue, and bob and carol start with no
 * faction. Each test creates and then removes alice's own faction, or leaves her without one, so
 * the others start from a factionless alice. The first test checks the panes at the default size,
 * at 960×540 (wide) and at 500×300 (compact). The other tests cover the invite picker, including
 * before any faction data has reached the client, member actions and the invitation prompt. Server
 * state is checked through factionOf.
 */
package net.elleria.astral.faction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.elleria.astral.HostTest;
import net.elleria.astral.faction.client.FactionClientCache;
import net.elleria.astral.faction.client.gui.InvitePickerScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.DyeColor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J7, J8: the faction screen's panes and dialogs on alice's client; dave leads Blue, bob and carol have no faction. */
class FactionScreenTest extends HostTest {
    @BeforeAll
    static void start() {
        boot(FactionScreenTest.class, "--client", "alice");
        run("join alice 4", "join bob", "join carol", "join dave", "dave: /faction create Blue");
    }

    /**
     * Gives the faction of the named online player, or null when the player has none.
     */
    static Faction factionOf(String name) {
        return FactionManager.get(host.server().overworld())
                .faction(host.server().getPlayerList().getPlayerByName(name).getUUID());
    }

    @Test
    void everyPaneInBothLayouts() {
        // ESCAPE closes any open screen before F7 opens the faction screen.
        has(run("key ESCAPE", "key F7", "screen"), "Create a faction or accept an invitation.");
        has(run("press Faction name", "type Red", "press Create faction", "screen"), "[toast alice] Faction: create complete.",
                "text \"POWER\"", "text \"10.00\"", "text \"ECON\"", "text \"OWNER\"", "Chunk 0, 0 | within claim range");
        // Claiming takes alice's current chunk, and Full opens the full map.
        has(run("press Claim", "press Full"), "Chunk claimed for Red.", "Faction Map (FactionMapScreen)");
        // X leaves the map; Banner opens the color picker, and red is chosen.
        has(run("press X", "press Banner", "press red"), "Faction Banner Color (BannerColorScreen)", "Faction banner color updated.");
        assertEquals(DyeColor.RED, factionOf("alice").bannerColor());
        // A chunk not next to Red's land: the server's refusal lands on the status line.
        has(run("clickat 318 213", "tick 1", "press Claim", "screen"), "text \"Must border your territory.\" at 16,335");

        // Wide: the home pane stays beside the directory and the bank; a bad amount never leaves the client.
        has(run("window 960 540", "press Factions", "screen"), "MemberListWidget", "text \"Blue\"", "1 members · Power 10.0");
        // An amount of 0 is rejected with a status message on the client.
        has(run("press Bank", "press Amount", "type 0", "press Deposit", "screen"), "FACTION BANK", "BALANCE",
                "text \"Enter a valid credit amount.\"");
        // Compact (under 600 px): tabs, one pane at a time.
        String compact = run("window 500 300", "screen");
        has(compact, "\"Home\" at 16,40", "FACTION BANK");
        lacks(compact, "MemberListWidget");
        has(run("press Home", "screen"), "MemberListWidget");
        has(run("press Disband", "screen"), "(ConfirmScreen)", "Disband Red?");
        // Confirming Disband removes Red, and after a return to 640×360 the no-faction view shows
        // again.
        has(run("press Yes", "window 640 360", "screen"), "Faction: disband complete.", "Create a faction or accept an invitation.");
    }

    @Test
    void invitePickerAndMemberActions() {
        run("key ESCAPE", "key F7", "press Faction name", "type Green", "press Create faction");
        String picker = run("press Invite", "screen");
        // The picker lists bob and carol, who have no faction. Dave (in Blue) and alice herself
        // are left out.
        has(picker, "InvitePickerScreen", "text \"bob\"", "text \"carol\"");
        lacks(picker, "\"dave\"", "\"alice\"");
        has(run("press Invite"), "[payload → bob] astral:invite_received", "[toast alice] Faction: invite complete.");
        // After bob accepts, the member list has two rows and shows actions for him.
        has(run("bob: /faction accept", "screen"), "rows=2", "\"Promote\"", "\"Transfer\"", "\"Kick\"");
        has(run("press Promote", "screen"), "Faction: promote complete.", "\"Demote\"", "OFFICER");
        has(run("press Kick", "screen"), "Kick bob?");
        // Choosing No in the kick dialog keeps bob, so there are still two rows.
        has(run("press No", "screen"), "rows=2");
        has(run("press Kick", "press Yes", "screen"), "Faction: kick complete.", "rows=1");
        assertNull(factionOf("bob"));
        // Disbands Green so that alice has no faction again.
        run("alice: /faction disband");
    }

    @Test
    void invitePickerBeforeSnapshot() {
        // Clears the cached faction data and opens the picker with no parent screen, so it renders
        // with no snapshot.
        FactionClientCache.clear();
        Minecraft.getInstance().setScreen(new InvitePickerScreen(null));
        String out = run("tick", "screen");
        has(out, "No eligible players online.");
        // Passes if the empty list shows its message and the output holds no "error:".
        lacks(out, "error:");
        run("key ESCAPE", "alice: /faction", "key ESCAPE");
    }

    @Test
    void invitePromptAcceptOrDeny() {
        has(run("dave: /faction invite alice", "screen"), "Faction invitation (InvitePromptScreen)", "Join Blue?");
        has(run("press Deny"), "Faction: deny complete.");
        // Deny clears the pending invite on the client and leaves alice without a faction.
        assertNull(FactionClientCache.pendingInvite());
        assertNull(factionOf("alice"));
        has(run("dave: /faction invite alice", "press Accept"), "Faction: accept complete.");
        assertEquals("Blue", factionOf("alice").name());
        // Kicking alice leaves her without a faction for the other tests.
        run("dave: /faction kick alice");
    }
}

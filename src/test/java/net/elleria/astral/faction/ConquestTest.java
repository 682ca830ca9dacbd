/*
 * Tests conquest as alice, a Red member, sees it on her faction map. Blue claims chunk 1,1 (bob at
 * 20,20) and chunk 1,0 (bob at 20,0), and Red claims alice's starting chunk. F7 opens the screen
 * whose map select() clicks. On the map, clicks at x 398, 478 and 558 along row y=213 pick chunks
 * -1,0, 0,0 and 1,0, and 558,268 picks 1,1. Assertions read the claims straight from the server's
 * FactionSavedData.
 */
package net.elleria.astral.faction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import net.elleria.astral.HostTest;
import net.elleria.astral.faction.client.FactionClientCache;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J6: conquest started from the faction map's Conquer button on alice's client; Blue holds chunks 1,0 and 1,1. */
class ConquestTest extends HostTest {
    @BeforeAll
    static void start() {
        boot(ConquestTest.class, "--client", "alice");
        run("join alice 4", "join bob", "bob: /faction create Blue", "tp bob 20 64 20", "bob: /faction claim",
                "tp bob 20 64 0", "bob: /faction claim", "alice: /faction create Red", "alice: /faction claim", "key F7");
    }

    /**
     * Gives the server-side faction store for the overworld.
     */
    static FactionSavedData data() {
        return FactionManager.get(host.server().overworld());
    }

    static UUID alice() {
        return host.server().getPlayerList().getPlayerByName("alice").getUUID();
    }

    // Selects the chunk drawn at x,y on alice's map and lists the screen.
    static String select(int x, int y) {
        // One tick lets the selection take effect before the screen is listed.
        return run("clickat " + x + " " + y, "tick 1", "screen");
    }

    @Test
    void conquerHoldsTheChunkForAnHour() {
        select(558, 213);
        has(run("press Conquer", "tick 1"), "[toast alice] alice is conquering 1,0", "[payload → bob] astral:notify");
        // 100 ticks is 5 s, so an hour-long conquest shows 59:55 left.
        has(run("tick 100", "screen"), "Conquering 1, 0 (minecraft:overworld) | 59:55 remaining", "text \"59:55\"");
        // 1 + 100 + 71800 = 71901 ticks, about one tick short of an hour at 20 ticks a second. The
        // loop below then ticks in steps of 20, up to 400 more, until "conquered" appears in the
        // output.
        String end = run("tick 71800");
        for (int i = 0; i < 20 && !end.contains("conquered"); i++) end += run("tick 20"); // toasts fade after 4 s
        end += run("screen");
        // Once won, chunk 1,0 belongs to Red, so alice's Unclaim button is active for it.
        has(end, "[toast alice] Red conquered 1,0.", "[payload → bob] astral:notify", "\"Unclaim\" at 540,296 76x20 active");
        assertEquals(data().faction(alice()).id(), data().claimOwner(Level.OVERWORLD, ChunkPos.asLong(1, 0)));
    }

    @Test
    void deathCancelsTheConquest() {
        select(558, 268);
        run("press Conquer", "tick 40");
        // The teleport puts alice back at her starting spot after death.
        has(run("kill alice", "tp alice 0.5 64 0.5", "tick 20", "screen"), "[toast alice] Death cancelled your conquest.");
        assertNull(data().conquest(alice()));
        assertFalse(FactionClientCache.conquering());
        // After the conquest is cancelled, chunk 1,1 is still Blue's.
        assertEquals(data().faction(host.server().getPlayerList().getPlayerByName("bob").getUUID()).id(),
                data().claimOwner(Level.OVERWORLD, ChunkPos.asLong(1, 1)));
    }

    @Test
    void mapActionsFollowTheSelection() {
        // Own chunk: only Unclaim; free chunk in range: only Claim; enemy chunk: Conquer, until it is out of range.
        has(select(478, 213), "\"Claim\" at 460,296 76x20 inactive", "\"Unclaim\" at 540,296 76x20 active");
        has(select(398, 213), "\"Claim\" at 460,296 76x20 active", "\"Unclaim\" at 540,296 76x20 inactive");
        has(select(558, 268), "\"Conquer\" at 460,296 76x20 active", "within claim range");
        // At x=-60 alice is in chunk -4, and the same enemy chunk is reported as too far away for
        // Conquer.
        has(run("tp alice -60 64 0", "tick 1", "screen"), "\"Conquer\" at 460,296 76x20 inactive", "too far away");
        // Moves alice back to her starting chunk for the other tests.
        run("tp alice 0.5 64 0.5", "tick 1");
    }
}

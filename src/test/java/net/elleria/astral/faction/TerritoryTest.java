/*
 * Tests what alice's client does as she moves between claims. Blue holds chunk 2,0 (x 40) and Red
 * holds chunk 0,0. Chunk 1,0 at x=20 is unclaimed land between them. Each test flips a client
 * toggle with toggle() and flips it back before it ends, so the others see the default settings.
 * Results are checked in the output and in the client config file.
 */
package net.elleria.astral.faction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.elleria.astral.HostTest;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J9, J10: territory toasts, auto claim and borders on alice's client; Red holds 0,0 and Blue holds 2,0. */
class TerritoryTest extends HostTest {
    @BeforeAll
    static void start() {
        boot(TerritoryTest.class, "--client", "alice");
        run("join alice 4", "join bob", "bob: /faction create Blue", "tp bob 40 64 0", "bob: /faction claim",
                "alice: /faction create Red", "alice: /faction claim", "tick 1");
    }

    // Flips a toggle button on the screen opened by the key.
    static void toggle(String key, String label) {
        // ESCAPE closes the screen after the button is pressed.
        run("key " + key, "press " + label, "key ESCAPE");
    }

    /**
     * Wraps IOException in AssertionError, so a missing file fails the test and callers need no
     * throws clause.
     */
    static String read(String file) {
        try {
            return Files.readString(Path.of(file));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void territoryToastsUnlessMuted() {
        // Moving from chunk 0,0 into unclaimed chunk 1,0 shows the leaving toast for Red.
        has(run("tp alice 0.5 64 0.5", "tick 1", "tp alice 20 64 0", "tick 1"), "[toast alice] Leaving Red territory.");
        has(run("tp alice 40 64 0", "tick 1"), "[toast alice] Entering Blue territory.");
        run("tp alice 20 64 0", "tick 1");
        toggle("F6", "Territory alerts");
        // With alerts muted, neither entering Blue nor going back into Red shows a toast whose
        // text has "territory.".
        lacks(run("tp alice 40 64 0", "tick 1", "tp alice 0.5 64 0.5", "tick 1"), "territory.");
        toggle("F6", "Territory alerts");
    }

    @Test
    void autoClaimTakesAnEligibleChunkOnEntry() {
        toggle("F7", "Auto Claim");
        // z=-10 is chunk 0,-1, just north of Red's 0,0, so Auto Claim takes it on entry.
        has(run("tp alice 0 64 -10", "tick 1"), "[toast alice] Chunk claimed for Red.");
        // Chunk 2,-1 borders Blue's land, not Red's, and is not claimed.
        lacks(run("tp alice 40 64 -10", "tick 1"), "Chunk claimed");
        toggle("F7", "Auto Claim");
        run("tp alice 0.5 64 0.5", "tick 1");
        // The assertion confirms chunk 0,-1 now belongs to alice's faction on the server.
        FactionSavedData data = FactionManager.get(host.server().overworld());
        assertEquals(data.faction(host.server().getPlayerList().getPlayerByName("alice").getUUID()).id(),
                data.claimOwner(Level.OVERWORLD, ChunkPos.asLong(0, -1)));
    }

    @Test
    void bordersDrawnNearClaimsWhenShown() {
        lacks(run("screen"), "astral_faction_border");
        toggle("F7", "Show Borders");
        has(run("screen"), "world vertices: astral_faction_border=");
        // The toggle is written to the client config file as well as applied.
        has(read("config/astral-client.toml"), "showBorders = true");
        // At x=300, chunk 18, no border vertices are drawn, so borders appear only near claims.
        lacks(run("tp alice 300 64 0", "screen"), "astral_faction_border");
        toggle("F7", "Show Borders");
        lacks(run("tp alice 0.5 64 0.5", "screen"), "astral_faction_border");
    }
}

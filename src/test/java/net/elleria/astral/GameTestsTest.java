package net.elleria.astral;

import org.junit.jupiter.api.Test;

/** J21: every @GameTest of the mod runs on the host's server through vanilla's /test runall, and passes. */
class GameTestsTest extends HostTest {
    @Test
    void runAllPasses() {
        boot(GameTestsTest.class);
        String out = run("/test runall");
        // This count must change whenever a game test is added or removed.
        has(out, "27 tests run: 27 passed, 0 failed.");
        lacks(out, "FAIL");
    }
}

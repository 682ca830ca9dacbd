/*
 * Without the optional mods, the resource pane shows the configured world with "unavailable" texts
 * in place of boost and drop details. Pressing travel is cancelled: the player stays in the
 * overworld and the balance is unchanged. A player teleported into the resource world directly
 * cannot return through the pane.
 */
package net.elleria.astral;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.elleria.astral.currency.CurrencyActions;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J14 and J15 without LuckPerms and Codex; the resource world is only Astral's configured one. */
class NoOptionalModsTest extends HostTest {
    @BeforeAll
    static void start() {
        // The --dimension option makes resource_world:weekend exist, matching the default
        // configured resource world.
        boot(NoOptionalModsTest.class, "--client", "alice", "--dimension", "resource_world:weekend");
        run("join alice 4");
    }

    @Test
    void resourceTravelWithoutCodex() {
        ServerPlayer alice = host.server().getPlayerList().getPlayerByName("alice");
        // Using the gold coin puts credits on the balance before travel is tried.
        run("give alice astral:coin_gold 1 0", "hold alice 0", "useitem alice");
        String pane = run("key F6", "press Resource", "screen");
        has(pane, "text \"weekend\"", "Your next adventure awaits.", "Boost/drop information unavailable: Codex is not installed.",
                "text \"unavailable\" at 535,94");
        lacks(pane, "Checking the route...");
        // The cancelled travel leaves alice in the overworld with her balance at 2000.
        has(run("press Travel · ¤20"), "[toast alice] Travel was cancelled. No cred");
        assertEquals("minecraft:overworld", alice.level().dimension().location().toString());
        assertEquals(2000L, CurrencyActions.balance(alice));

        // Teleports straight in, skipping travel, then waits 50 ticks before opening the pane.
        run("tp alice 0 64 0 resource_world:weekend", "tick 50", "key F6", "press Resource");
        // The return fails, so alice stays in the resource world.
        has(run("press Return · Free"), "[toast alice] Return travel failed.");
        assertEquals("resource_world:weekend", alice.level().dimension().location().toString());
    }
}

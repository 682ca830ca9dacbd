/*
 * Runs with three optional mods and a resource world. The generation config is written before
 * boot, so its ore line appears in the resource pane. One test claims a ring of eight chunks and
 * checks the map marker's outline, hole, colour and member list, then how unclaim and disband
 * change it. Another checks that ranks set through the permissions command show on member
 * profiles. The last travels to the resource world and back, checking the fade frames and the
 * balance.
 */
package net.elleria.astral;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.elleria.astral.currency.CurrencyActions;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J11, J14, J15 with BlueMap, LuckPerms and Codex installed; alice is the client. */
class OptionalModsTest extends HostTest {
    @BeforeAll
    static void start() throws IOException {
        // On a fresh run the config folder may not exist yet, and writeString needs it.
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config", "codex-server.toml"),
                "[generation]\nores = [\"resource_world:weekend|minecraft:diamond_ore|8|4|-64|16\"]\n");
        boot(OptionalModsTest.class, "--client", "alice", "--mods", "codex,luckperms,bluemap", "--dimension", "resource_world:weekend");
        run("join alice 4", "join bob");
    }

    static ServerPlayer alice() {
        return host.server().getPlayerList().getPlayerByName("alice");
    }

    @Test
    void claimsBecomeBlueMapMarkers() {
        run("alice: /faction create Stars", "alice: /faction invite bob", "bob: /faction accept");
        // Blocks 0, 16 and 32 lie in chunks 0, 1 and 2. These eight positions claim every chunk of
        // that 3 × 3 square except the centre (1, 1).
        for (String at : new String[] {"0 64 0", "16 64 0", "32 64 0", "32 64 16", "32 64 32", "16 64 32", "0 64 32", "0 64 16"}) {
            run("tp alice " + at, "alice: /faction claim");
        }
        // The banner colour is set to red here, which the marker's #ff0000 line and fill reflect.
        run("key F7", "press Banner", "press red", "press X");
        String map = run("bluemap");
        // Three chunks of 16 blocks give the 0 to 48 outline, and the unclaimed centre chunk gives
        // the 16 to 32 hole.
        has(map, "map overworld (world minecraft:overworld): 1 marker set(s)", "\"Faction Claims\": 1 marker(s)",
                "shape \"Stars\" y=65.0 line=#ff0000@1.00 width=2 fill=#ff0000@0.25 depthTest=false",
                "outline 4 points: (0,48) (0,0) (48,0) (48,48)", "hole 4 points: (32,16) (16,16) (16,32) (32,32)",
                "Members (2)</div><div>alice <span style=\"opacity:0.7\">(Owner)</span></div><div>bob</div>");

        // alice still stands at 0 64 16, chunk (0, 1). Unclaiming it opens the ring, so the hole
        // joins the outside and the outline becomes eight points.
        run("alice: /faction unclaim");
        has(run("bluemap"), "outline 8 points", "Members (2)");
        lacks(run("bluemap"), "hole");
        run("alice: /faction disband");
        // With no faction left, the whole marker set is gone.
        has(run("bluemap"), "map overworld (world minecraft:overworld): 0 marker set(s)");
    }

    @Test
    void luckPermsRankOnProfile() {
        run("lp alice admin &c[Admin]", "lp bob builder");
        String own = run("key F6", "screen", "press X");
        // The group prefix set through the permissions command appears as "[Admin]" on alice's own
        // profile.
        has(own, "text \"[Admin] (Perms API)\"", "\"Set group\" at 546,184 70x20 active hidden");
        // bob's group has no prefix and shows as "Builder".
        has(run("alice: /member bob", "screen", "press X"), "text \"Builder (Perms API)\"");
    }

    @Test
    void resourceTravelWithCodex() {
        // Before the world is opened, the pane reports it closed.
        has(run("tp alice 100 64 -40", "key F6", "press Resource", "screen"), "Expedition closed",
                "No resource world is open right now.", "World closed");
        // Two gold coins supply the credits for the ¤20 fare.
        run("press X", "tick 10", "codex open resource_world:weekend", "give alice astral:coin_gold 2 0", "hold alice 0", "useitem alice");
        // After 210 ticks the route check is over, so "Checking the route..." is gone.
        String pane = run("key F6", "press Resource", "tick 210", "screen");
        has(pane, "text \"weekend\"", "Your next adventure awaits.", "100% mapped", "Diamond Ore | +4 Veins | +8 Size | Y -64 to 16",
                "Page 1/1", "\"Travel · ¤20\" at 24,102 150x20 active");
        lacks(pane, "Checking the route...");
        has(run("press Travel · ¤20"), "astral:whoosh", "-¤20 (resource world travel)");
        run("tick 10");
        // Ten ticks after leaving, the pixel at 320, 200 of the last frame is opaque black.
        assertEquals(0xFF000000, Minecraft.getInstance().hostLastFrame().image().getRGB(320, 200), "faded to black");
        assertEquals("resource_world:weekend", alice().level().dimension().location().toString());
        // The balance after paying the fare.
        assertEquals(2000L, CurrencyActions.balance(alice()));

        run("tick 40");
        // Forty ticks later the same pixel is no longer black.
        assertNotEquals(0xFF000000, Minecraft.getInstance().hostLastFrame().image().getRGB(320, 200), "faded back");
        has(run("tick 10", "key F6", "press Resource", "screen"), "Ready to head home?", "Return · Free");
        has(run("press Return · Free"), "astral:whoosh");
        // The return puts alice back near x 100.5, the centre of the block she left from.
        assertEquals(100.5, alice().getX(), 0.5);
        assertEquals("minecraft:overworld", alice().level().dimension().location().toString());
        // The return costs nothing, so the balance is still 2000.
        assertEquals(2000L, CurrencyActions.balance(alice()));
    }
}

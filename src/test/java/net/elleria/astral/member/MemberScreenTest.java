/*
 * Tests alice's member screen, opened with /member, and the mod's config screen. The setup gives
 * alice an iron chestplate in slot 38 so that the profile has armor icons to draw. The tests cover
 * the Profile tab for online and offline members, changing a group through the picker, and two
 * preference toggles. Each toggle's state is read back from the client config file, and the sound
 * toggle is checked against the sounds played. One test opens the screen before any member data
 * has arrived.
 */
package net.elleria.astral.member;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import net.elleria.astral.HostTest;
import net.elleria.astral.faction.client.ClientFactionSettings;
import net.elleria.astral.member.client.MemberClientCache;
import net.elleria.astral.member.client.gui.MemberScreen;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J14, J19, J20: alice's member screen (Profile tab, Set group, preference toggles) and the mod's config screen. */
class MemberScreenTest extends HostTest {
    @BeforeAll
    static void start() {
        boot(MemberScreenTest.class, "--client", "alice");
        run("join alice 4", "join bob", "give alice minecraft:iron_chestplate 1 38");
    }

    /**
     * Reads the saved client config that the toggle buttons write to.
     */
    private static String clientToml() throws Exception {
        return Files.readString(Path.of("config/astral-client.toml"));
    }

    @Test
    void profileTab() throws Exception {
        String out = run("alice: /member", "screen");
        has(out, "[screen alice] Members (MemberScreen)", "text \"alice\"", "First seen ", "Last seen now",
                "Playtime 0h 0m · Deaths 0", "hud/heart/full", "hud/armor_full", "default (weight 0)",
                "\"Set group\" at 546,184 70x20 active visible");
        // The picker shows alice's current group, "default", as inactive.
        has(run("press Set group", "screen"), "Set group for alice (GroupPickerScreen)", "\"default\" at 386,168 86x20 inactive");
        has(run("press moderator", "tick", "screen"), "alice is now in group moderator.", "moderator (weight 50)");
        assertEquals("moderator", MemberClientCache.profile().group());

        // With bob offline, his profile shows Offline and no heart icons.
        run("leave bob");
        out = run("alice: /member bob", "screen");
        has(out, "text \"bob\"", "Offline", "Last seen just now");
        lacks(out, "hud/heart");

        run("press Territory alerts: On");
        has(clientToml(), "territoryNotifications = false");
        has(run("press Territory alerts: Off"), "ui.button.click");
        has(clientToml(), "territoryNotifications = true");
    }

    @Test
    void directoryArrivingAfterOpen() {
        // Rejoining resets alice before the screen is opened directly, so it shows the loading
        // text first.
        run("leave alice", "join alice 4", "give alice minecraft:iron_chestplate 1 38");
        Minecraft.getInstance().setScreen(new MemberScreen());
        has(run("tick", "screen"), "Loading member...");
        // Once the group command runs, the open screen fills in with its tabs and bob's name.
        has(run("alice: /member group set bob default", "screen"), "\"Profile\"", "\"Resource\"", "\"Set group\"",
                "text \"bob\"");
    }

    @Test
    void clientSoundsMuteOnlyAstral() throws Exception {
        run("alice: /member", "press Client sounds: On");
        assertFalse(ClientFactionSettings.CLIENT_SOUNDS.get());
        has(clientToml(), "clientSounds = false");
        // With client sounds off, using a gold coin (¤20) plays no astral:currency_action.
        // Pressing the button turns sounds back on and plays only the vanilla click.
        String out = run("give alice astral:coin_gold 1 8", "hold alice 8", "useitem alice", "press Client sounds: Off");
        has(out, "+¤20 (1x Gold Coin)", "[sound alice] minecraft:ui.button.click");
        lacks(out, "astral:currency_action");
        // With sounds on again, the next coin plays the mod's currency sound.
        has(run("give alice astral:coin_gold 1 8", "useitem alice"), "[sound alice] astral:currency_action");
    }

    @Test
    void configScreen() {
        has(run("modconfig"), "[screen alice] Astral Configuration (ConfigurationScreen)");
    }
}

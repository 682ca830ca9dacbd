/*
 * First checks that one fresh boot logs the mod's registrations, keys, GUI layers and start
 * banner, and that the stop banner follows a shutdown. Then it reads the generated default config
 * files, writes invalid and valid edits into the common file and restarts. Invalid values fall
 * back to their defaults, while the valid base and group list take effect. The common file is
 * restored afterwards.
 */
package net.elleria.astral;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.elleria.astral.faction.FactionActions;
import net.elleria.astral.faction.FactionManager;
import net.elleria.astral.faction.FactionPower;
import net.elleria.astral.faction.FactionSavedData;
import net.neoforged.fml.loading.HostLog;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J1 and J2: the mod loads its registrations; its config files are written, linked, validated and read again. */
class ConfigTest extends HostTest {
    private static final Path COMMON = Path.of("config", "astral-common.toml");
    private static String loadLog;

    @BeforeAll
    static void start() {
        // With the config folder deleted, this boot writes every default config file afresh.
        delete(Path.of("config"));
        boot(ConfigTest.class, "--client", "alice");
        // Drained once here, so modLoads checks only the lines of this start-up.
        loadLog = HostLog.drain();
    }

    @Test
    void modLoads() {
        has(loadLog, "astral:coin_copper = Copper Coin", "astral:coin_silver = Silver Coin", "astral:coin_gold = Gold Coin",
                "astral:coin_platinum = Platinum Coin", "astral:lock_shop = Shop Lock", "astral:lock_vault = Vault Lock",
                "astral:key_vault = Vault Key",
                "creative tab astral:astral_tab \"Astral\": Copper Coin, Silver Coin, Gold Coin, Platinum Coin, Shop Lock\n",
                "sound_event astral:synth_info, synth_success, synth_warning, synth_error, currency_action, whoosh",
                "data_component_type astral:vault_key_id", "key.astral.faction = F7", "key.astral.member = F6",
                "gui layer astral:notif_toast", "gui layer astral:travel_fade", "MINECRAFT NAME >> alice", "ASTRAL ✦");
        // The start banner is in the saved log; the stop banner shows only in the log drained
        // after this stop.
        host.stop();
        has(HostLog.drain(), "ASTRAL ✧");
    }

    @Test
    void configFiles() throws IOException {
        // The default text is kept both to build the edited file and to restore it.
        String defaults = Files.readString(COMMON);
        has(defaults, "base = 10", "groups = [\"default:0:gray\", \"moderator:50:light_blue\", \"admin:100:orange\"]",
                "alertOps = true");
        has(Files.readString(Path.of("config", "astral-client.toml")), "showBorders = false", "clientSounds = true");
        for (String file : List.of("astral/astral-common.toml", "astral/astral-client.toml", "neoforge/neoforge-common.toml",
                "fml/fml.toml")) {
            assertTrue(Files.exists(Path.of("config", file)), file);
        }
        try {
            // Four edits: a valid base of 4, a negative graceDays, a dimension id that does not
            // parse, and the admin group replaced by vip.
            Files.writeString(COMMON, defaults.replace("base = 10", "base = 4").replace("graceDays = 7", "graceDays = -1")
                    .replace("\"resource_world:weekend\"", "\"Not A World!\"").replace("\"admin:100:orange\"", "\"vip:20:yellow\""));
            restart(ConfigTest.class, "--client", "alice");
            // Both invalid values read back as their defaults, 7 and resource_world:weekend.
            assertEquals(7, Config.GRACE_DAYS.get());
            assertEquals("resource_world:weekend", Config.RESOURCE_DIMENSION.get());
            run("join alice 4", "alice: /faction create Stars");
            FactionSavedData data = FactionManager.get(host.server().overworld());
            var player = host.server().getPlayerList().getPlayerByName("alice");
            // The expected 4.0 follows the edited base, not the default 10.
            assertEquals(4.0, FactionPower.factionPower(data.faction(player.getUUID()), data, FactionActions.now(), FactionPower.settings()));
            // The group list now holds vip and no admin, so the second set is refused.
            has(run("alice: /member group set alice vip", "alice: /member group set alice admin"),
                    "[toast alice] alice is now in group vip.", "[toast alice] No such group.");
        } finally {
            // Runs even when an assertion fails, so later boots read the default file.
            Files.writeString(COMMON, defaults);
        }
    }
}

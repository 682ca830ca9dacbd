/*
 * Declares the mod's common configuration as one NeoForge spec, grouped into power, member and
 * matriarch sections, each value carrying a default plus a numeric range or a validator. All
 * values are defined inside the static block on the shared BUILDER, and SPEC is built afterwards.
 * That order comes from Java running static initializers top to bottom, so SPEC must stay below
 * the block or it would be built before any value is defined. Other classes read the public value
 * handles once the spec is registered and loaded.
 */
package net.elleria.astral;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.elleria.astral.member.MemberGroups;

public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue BASE;
    public static final ModConfigSpec.IntValue MINUTES_PER_POINT;
    public static final ModConfigSpec.IntValue ACCRUE_CAP;
    public static final ModConfigSpec.IntValue GRACE_DAYS;
    public static final ModConfigSpec.IntValue POWER_PER_CHUNK;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> GROUPS;
    public static final ModConfigSpec.ConfigValue<String> RESOURCE_DIMENSION;

    public static final ModConfigSpec.BooleanValue MATRIARCH_ENABLED;
    public static final ModConfigSpec.BooleanValue MATRIARCH_ALERT_OPS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MATRIARCH_DENYLIST;

    static {
        BUILDER.push("power");
        // Each range is inclusive and a file value outside it is rejected in favour of the
        // default. Here 0 is allowed, so a base of zero is legal.
        BASE = BUILDER.defineInRange("base", 10, 0, 1_000_000);
        // The lower bound of 1, unlike the others, keeps this value from ever being zero.
        MINUTES_PER_POINT = BUILDER.defineInRange("minutesPerPoint", 20, 1, 1_000_000);
        ACCRUE_CAP = BUILDER.defineInRange("accrueCap", 50, 0, 1_000_000);
        GRACE_DAYS = BUILDER.defineInRange("graceDays", 7, 0, 1_000_000);
        // Also bounded below by 1, so a chunk always costs at least one point.
        POWER_PER_CHUNK = BUILDER.defineInRange("powerPerChunk", 1, 1, 1_000_000);
        BUILDER.pop();

        BUILDER.push("member");
        // The validator accepts only a String of at most 256 characters that
        // ResourceLocation.tryParse can parse. The length test runs first because of the
        // short-circuit &&. For example, the default "resource_world:weekend" parses as namespace
        // resource_world and path weekend, so it passes.
        RESOURCE_DIMENSION = BUILDER
                .comment("Destination for the member Resource tab when Codex is not installed. With Codex, the active",
                        "resource world set from the web admin panel is used instead. Entry costs 20 banked credits.")
                .define("resourceDimension", "resource_world:weekend", value -> value instanceof String id
                        && id.length() <= 256 && ResourceLocation.tryParse(id) != null);
        // An empty list is allowed. The supplier gives the starting text "group:0:white" for
        // entries newly added in the config screen, and every element is checked by
        // MemberGroups::isValidEntry.
        GROUPS = BUILDER
                .comment("Permission groups as name:weight:color. Names use 1-24 lowercase letters, digits, _ or -;",
                        "color is a dye color name such as light_blue. The default group always exists.")
                .defineListAllowEmpty("groups", MemberGroups.DEFAULT_ENTRIES, () -> "group:0:white",
                        MemberGroups::isValidEntry);
        BUILDER.pop();

        BUILDER.push("matriarch");
        MATRIARCH_ENABLED = BUILDER
                .comment("If true, the client scans its own loaded mods for entries on matriarch.denylist",
                        "and reports any hits to the server once at login. This is a lightweight signal only:",
                        "a modified client can skip this check entirely, so never treat a report as proof.")
                .define("enabled", true);
        MATRIARCH_ALERT_OPS = BUILDER
                .comment("If true, online ops are sent a warning toast when a report comes in.",
                        "Reports are always written to the server log regardless of this setting.")
                .define("alertOps", true);
        // The element validator only checks that an entry is a String, so any text, including
        // mixed-case ids, is accepted as a denylist entry.
        MATRIARCH_DENYLIST = BUILDER
                .comment("Mod ids (as used in the mod's jar, not display names) treated as cheat-client indicators.",
                        "This is only a starting point; keep it updated yourself as new cheat clients appear.")
                .defineListAllowEmpty("denylist",
                        List.of("wurst", "impact", "meteor-client", "aristois", "wolfram"),
                        () -> "example-mod-id", entry -> entry instanceof String);
        BUILDER.pop();
    }

    /**
     * Registered as the COMMON config by the mod constructor, which gives the file name
     * astral-common.toml.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
}

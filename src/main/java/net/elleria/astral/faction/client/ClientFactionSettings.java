/*
 * Declares four client-side boolean options on one ModConfigSpec builder: border rays, auto-claim,
 * territory toasts and mod sounds. The options are built into SPEC, and the border renderer and
 * tick handler read SHOW_BORDERS and AUTO_CLAIM every frame or tick.
 */
package net.elleria.astral.faction.client;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ClientFactionSettings {
  private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

  public static final ModConfigSpec.BooleanValue SHOW_BORDERS = BUILDER.comment("Show nearby faction boundary rays.").define("showBorders", false);
  public static final ModConfigSpec.BooleanValue AUTO_CLAIM = BUILDER.comment("Claim an eligible unclaimed chunk when walking into it.").define("autoClaim", false);
  public static final ModConfigSpec.BooleanValue TERRITORY_NOTIFICATIONS = BUILDER.comment("Show notifications when entering or leaving faction territory.").define("territoryNotifications", true);
  public static final ModConfigSpec.BooleanValue CLIENT_SOUNDS = BUILDER.comment("Play Astral notification, currency, and travel sounds. Does not affect Minecraft sounds.").define("clientSounds", true);

  /**
   * Static fields initialize in source order, so SPEC is built only after all four values are
   * defined on BUILDER; moving it above them would leave them out of the spec.
   */
  public static final ModConfigSpec SPEC = BUILDER.build();

  private ClientFactionSettings() {}
}

/*
 * Holds the client's latest faction snapshot, pending invite, conquest countdown and conquest map.
 * install() assigns handlers into FactionPayloads' static hooks; these write the fields and open
 * or refresh screens. clear() restores the same empty defaults used at class load.
 */
package net.elleria.astral.faction.client;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.elleria.astral.client.NotifToast;
import net.elleria.astral.faction.client.gui.FactionScreen;
import net.elleria.astral.faction.client.gui.InvitePickerScreen;
import net.elleria.astral.faction.client.gui.InvitePromptScreen;
import net.elleria.astral.faction.network.ConquestMapPayload;
import net.elleria.astral.faction.network.ConquestProgressPayload;
import net.elleria.astral.faction.network.FactionPayloads;
import net.elleria.astral.faction.network.InviteReceivedPayload;
import net.elleria.astral.faction.network.OpenFactionScreenPayload;
import net.elleria.astral.notify.NotifyType;

public final class FactionClientCache {
  private static OpenFactionScreenPayload snapshot;
  private static InviteReceivedPayload pendingInvite;
  /**
   * -1 seconds is the idle marker; conquering() tests >= 0, so a countdown at 0 still counts as
   * active.
   */
  private static ConquestProgressPayload conquest = new ConquestProgressPayload("", -1);
  private static ConquestMapPayload conquestMap = new ConquestMapPayload(List.of());

  public static boolean conquering() {
    return conquest.remainingSeconds() >= 0;
  }

  public static String conquestStatus() {
    if (!conquering()) return "";
    // Example: 125 seconds shows as "02:05"; Locale.ROOT keeps the digits ASCII.
    return "Conquering " + conquest.target() + " | " + String.format(Locale.ROOT, "%02d:%02d", conquest.remainingSeconds() / 60, conquest.remainingSeconds() % 60) + " remaining";
  }

  public static OpenFactionScreenPayload snapshot() {
    return snapshot;
  }

  public static InviteReceivedPayload pendingInvite() {
    return pendingInvite;
  }

  public static ConquestMapPayload conquestMap() {
    return conquestMap;
  }

  public static void clearInvite() {
    pendingInvite = null;
  }

  public static void clear() {
    snapshot = null;
    pendingInvite = null;
    conquest = new ConquestProgressPayload("", -1);
    conquestMap = new ConquestMapPayload(List.of());
  }

  public static void install() {
    FactionPayloads.clientConquest = payload -> conquest = payload;
    FactionPayloads.clientConquestMap = payload -> conquestMap = payload;
    FactionPayloads.clientSync = FactionClientCache::sync;
    FactionPayloads.clientInvite = payload -> {
      pendingInvite = payload;
      Minecraft mc = Minecraft.getInstance();
      // If an invite prompt is already open, the new one returns to the screen the old prompt
      // covered, so prompts never stack on each other.
      Screen previous = mc.screen instanceof InvitePromptScreen prompt ? prompt.previous() : mc.screen;
      mc.setScreen(new InvitePromptScreen(previous, payload));
    };
    FactionPayloads.clientError = payload -> {
      Minecraft mc = Minecraft.getInstance();
      if (mc.screen instanceof FactionScreen screen) screen.setStatus(payload.message());
      NotifToast.show(NotifyType.ERROR, payload.message());
    };
  }

  private static void sync(OpenFactionScreenPayload payload) {
    snapshot = payload;
    Minecraft mc = Minecraft.getInstance();
    // Once the player is in a faction, any pending invite is dropped.
    if (payload.hasFaction()) pendingInvite = null;
    // Only a snapshot marked open creates a FactionScreen; otherwise an already-open faction or
    // invite-picker screen is refreshed, and no screen is opened.
    if (payload.open()) {
      mc.setScreen(new FactionScreen());
    } else if (mc.screen instanceof FactionScreen screen) {
      screen.refresh();
    } else if (mc.screen instanceof InvitePickerScreen picker) {
      picker.refresh();
    }
  }
}

/*
 * On every client tick, runs auto-claim for the player's chunk, checks for territory changes to
 * toast, then turns queued faction-key presses into open requests to the server. Both checks read
 * the snapshot held by FactionClientCache and keep small static state, which is reset on logout
 * together with the cache.
 */
package net.elleria.astral.faction.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.client.NotifToast;
import net.elleria.astral.faction.ChunkEntryTracker;
import net.elleria.astral.faction.network.ClaimChunkPayload;
import net.elleria.astral.faction.network.OpenFactionScreenPayload;
import net.elleria.astral.faction.network.RequestOpenFactionPayload;
import net.elleria.astral.notify.NotifyType;

@EventBusSubscriber(modid = "astral", value = Dist.CLIENT)
public final class FactionClientEvents {
  // 296 is GLFW F7
  public static final KeyMapping OPEN = new KeyMapping("key.astral.faction", InputConstants.Type.KEYSYM, 296, "key.categories.astral");
  /**
   * A claim request is sent only when entered reports true for the current chunk.
   */
  private static final ChunkEntryTracker AUTO_CLAIM_ENTRIES = new ChunkEntryTracker();
  /**
   * The dimension is tracked alongside the faction, since the same chunk coordinates repeat in
   * every dimension.
   */
  private static UUID currentTerritory;
  private static ResourceLocation currentTerritoryDimension;

  @SubscribeEvent
  public static void tick(ClientTickEvent.Post event) {
    autoClaimCurrentChunk();
    announceTerritoryChange();
    // Drains every queued press; presses made while a screen is open are consumed without sending
    // a request.
    while (OPEN.consumeClick()) {
      Minecraft mc = Minecraft.getInstance();
      if (mc.player != null && mc.screen == null) PacketDistributor.sendToServer(new RequestOpenFactionPayload());
    }
  }

  private static void announceTerritoryChange() {
    Minecraft mc = Minecraft.getInstance();
    LocalPlayer player = mc.player;
    OpenFactionScreenPayload snapshot = FactionClientCache.snapshot();
    if (player == null || snapshot == null) {
      // Clearing the dimension makes the next tick record the territory silently instead of
      // toasting.
      currentTerritory = null;
      currentTerritoryDimension = null;
      return;
    }
    ResourceLocation dimension = player.level().dimension().location();
    long chunk = player.chunkPosition().toLong();
    // The first claim matching this dimension and chunk decides the faction; null means unclaimed.
    UUID territory = snapshot.claims().stream()
      .filter(claim -> claim.dimension().equals(dimension) && claim.chunk() == chunk)
      .map(OpenFactionScreenPayload.ClaimInfo::factionId)
      .findFirst()
      .orElse(null);
    boolean sameDimension = dimension.equals(currentTerritoryDimension);
    if (sameDimension && Objects.equals(territory, currentTerritory)) return;
    // Toasts fire only for moves within one dimension: walking from faction A into an unclaimed
    // chunk shows only "Leaving A territory.", while arriving in a claimed chunk in another
    // dimension shows nothing.
    if (sameDimension) {
      if (currentTerritory != null) NotifToast.show(NotifyType.TERRITORY, "Leaving " + territoryName(snapshot, currentTerritory) + " territory.");
      if (territory != null) NotifToast.show(NotifyType.TERRITORY, "Entering " + territoryName(snapshot, territory) + " territory.");
    }
    currentTerritory = territory;
    currentTerritoryDimension = dimension;
  }

  private static String territoryName(OpenFactionScreenPayload snapshot, UUID factionId) {
    // The player's own faction is named from the snapshot itself; other ids are looked up in
    // factions(), falling back to "unclaimed".
    if (factionId.equals(snapshot.factionId())) return snapshot.name();
    return snapshot.factions().stream().filter(f -> f.id().equals(factionId)).map(OpenFactionScreenPayload.FactionInfo::name).findFirst().orElse("unclaimed");
  }

  private static void autoClaimCurrentChunk() {
    Minecraft mc = Minecraft.getInstance();
    LocalPlayer player = mc.player;
    OpenFactionScreenPayload snapshot = FactionClientCache.snapshot();
    // Needs a faction, the setting on and a rank that can claim; otherwise the tracker is cleared
    // so it starts fresh when these hold again.
    if (player == null || snapshot == null || !snapshot.hasFaction() || !ClientFactionSettings.AUTO_CLAIM.get()
      || snapshot.rank(player.getUUID()) == null || !snapshot.rank(player.getUUID()).canClaim()) {
      AUTO_CLAIM_ENTRIES.clear();
      return;
    }
    long chunk = player.chunkPosition().toLong();
    if (!AUTO_CLAIM_ENTRIES.entered(chunk)) return;
    // A claim by any faction, not only the player's, suppresses the request.
    boolean alreadyClaimed = snapshot.claims().stream().anyMatch(claim ->
      claim.dimension().equals(player.level().dimension().location()) && claim.chunk() == chunk);
    // Only chunk x and z are sent; the dimension is not part of the payload.
    if (!alreadyClaimed) PacketDistributor.sendToServer(new ClaimChunkPayload(player.chunkPosition().x, player.chunkPosition().z));
  }

  @SubscribeEvent
  public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
    // Logout resets the tracker, cache and territory state, so the next server starts with none of
    // it.
    AUTO_CLAIM_ENTRIES.clear();
    FactionClientCache.clear();
    currentTerritory = null;
    currentTerritoryDimension = null;
  }
}

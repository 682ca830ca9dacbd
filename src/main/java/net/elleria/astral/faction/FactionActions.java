/*
 * Server-side handlers for faction actions. Most of them load the FactionSavedData for the
 * player's level, record the actor as seen, and hand the change to a data method that returns a
 * Result. Anything other than OK goes back to the player as a FactionErrorPayload or an error
 * notification, and the handler stops there. On success they notify the players involved and call
 * refreshAll. refreshAll resends conquest progress and faction screen state to every online player
 * and updates the BlueMap integration. Handlers that act on a chosen chunk check ClaimRange before
 * touching saved data.
 */
package net.elleria.astral.faction;

import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.PacketDistributor;
import net.elleria.astral.currency.CurrencyActions;
import net.elleria.astral.faction.integration.bluemap.FactionBlueMapIntegration;
import net.elleria.astral.faction.network.ConquestMapPayload;
import net.elleria.astral.faction.network.ConquestProgressPayload;
import net.elleria.astral.faction.network.FactionErrorPayload;
import net.elleria.astral.faction.network.InviteReceivedPayload;
import net.elleria.astral.faction.network.OpenFactionScreenPayload;
import net.elleria.astral.notify.Notify;
import net.elleria.astral.notify.NotifyType;

/**
 * Static-only holder; all state lives in FactionSavedData and the server's player list.
 */
public final class FactionActions {
    private FactionActions() {
    }

    /**
     * Epoch seconds, used as the single clock for seen times, invites, claims and power
     * calculations, so every timestamp passed to FactionSavedData here shares this unit.
     */
    public static long now() {
        return Instant.now().getEpochSecond();
    }

    public static void conquerSelected(ServerPlayer player, ChunkPos chunk) {
        FactionSavedData data = FactionManager.get(player.serverLevel());
        // The checks run in order: a dead player gets NOT_PERMITTED, then an out-of-range chunk
        // gets TOO_FAR_AWAY, and only then does conquer touch saved data. A failed check leaves
        // the data unchanged.
        FactionSavedData.Result result = !player.isAlive()
                ? FactionSavedData.Result.NOT_PERMITTED
                : !ClaimRange.contains(player.chunkPosition(), chunk)
                ? FactionSavedData.Result.TOO_FAR_AWAY
                : data.conquer(player.getUUID(), player.level().dimension(), chunk);
        if (result != FactionSavedData.Result.OK) {
            PacketDistributor.sendToPlayer(player, new FactionErrorPayload(result.message()));
            return;
        }
        // The owner is read after conquer returned OK. Players whose faction id equals it are
        // warned along with the conqueror. If claimOwner gives null, equals(null) is false, so
        // only the conqueror is told.
        UUID defender = data.claimOwner(player.level().dimension(), chunk.toLong());
        for (ServerPlayer other : player.server.getPlayerList().getPlayers()) {
            Faction membership = data.faction(other.getUUID());
            if (other == player || (membership != null && membership.id().equals(defender))) {
                Notify.send(other, NotifyType.WARNING, player.getGameProfile().getName()
                        + " is conquering " + chunk.x + "," + chunk.z + " (60m, ends on death).");
            }
        }
        // Every client is refreshed, not only the two sides, because claim and conquest state
        // appear on everyone's screen and map.
        refreshAll(player.server);
    }

    /**
     * Sends an empty label with -1 when the player has no conquest. Otherwise the packed chunk
     * long is unpacked through ChunkPos into "x, z (dimension)". The remaining time is
     * CONQUEST_SECONDS minus elapsed seconds, so with 600 seconds elapsed the client sees
     * CONQUEST_SECONDS - 600.
     */
    public static void syncConquest(ServerPlayer player) {
        FactionSavedData data = FactionManager.get(player.serverLevel());
        FactionSavedData.Conquest conquest = data.conquest(player.getUUID());
        PacketDistributor.sendToPlayer(player, conquest == null
                ? new ConquestProgressPayload("", -1)
                : new ConquestProgressPayload(new ChunkPos(conquest.chunk()).x + ", " + new ChunkPos(conquest.chunk()).z
                + " (" + conquest.dimension().location() + ")",
                FactionSavedData.CONQUEST_SECONDS - conquest.seconds()));
    }

    /**
     * Builds one payload of every active conquest with its remaining seconds and sends that same
     * instance to each online player.
     */
    public static void broadcastConquestMap(MinecraftServer server, FactionSavedData data) {
        List<ConquestMapPayload.Entry> entries = data.activeConquests().stream()
                .map(c -> new ConquestMapPayload.Entry(c.dimension().location(), c.chunk(),
                        FactionSavedData.CONQUEST_SECONDS - c.seconds()))
                .toList();
        ConquestMapPayload payload = new ConquestMapPayload(entries);
        for (ServerPlayer player : server.getPlayerList().getPlayers())
            PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * Runs one menu action for the player, reports failure or success, and refreshes all clients
     * on success. It returns the Result so callers can react.
     */
    public static FactionSavedData.Result execute(
            ServerPlayer player,
            Action action,
            UUID target,
            String name
    ) {
        FactionSavedData data = FactionManager.get(player.serverLevel());
        UUID actor = player.getUUID();
        long now = now();
        // Recorded before the action, so the player's name and last-seen time update even when the
        // action then fails.
        data.seen(actor, player.getGameProfile().getName(), now);

        // The switch expression must cover every Action constant. INVITE also tells the data layer
        // whether the target is currently online.
        FactionSavedData.Result outcome = switch (action) {
            case CREATE -> data.createFaction(actor, name, player.level().dimension(), player.blockPosition(), now);
            case INVITE -> data.invite(actor, target, player.server.getPlayerList().getPlayer(target) != null, now);
            case ACCEPT -> data.acceptInvite(actor, target, now);
            case DENY -> data.denyInvite(actor, target, now);
            case KICK -> data.kick(actor, target);
            case PROMOTE -> data.setRank(actor, target, true);
            case DEMOTE -> data.setRank(actor, target, false);
            case TRANSFER -> data.transferOwnership(actor, target);
            case CLAIM -> data.claimChunk(actor, player.level().dimension(), player.chunkPosition(), now, FactionPower.settings());
            case UNCLAIM -> data.unclaimChunk(actor, player.level().dimension(), player.chunkPosition());
            case DISBAND -> data.disbandFaction(actor);
            case SET_HOME -> data.setHome(actor, player.level().dimension(), player.blockPosition());
        };
        if (outcome != FactionSavedData.Result.OK) {
            PacketDistributor.sendToPlayer(player, new FactionErrorPayload(outcome.message()));
            return outcome;
        }
        // After a successful invite, the invited player receives the inviting faction's id and
        // name. The faction is looked up again from the actor, who must belong to one for the
        // invite to have succeeded.
        if (action == Action.INVITE) {
            ServerPlayer invited = player.server.getPlayerList().getPlayer(target);
            Faction source = data.faction(actor);
            PacketDistributor.sendToPlayer(
                    invited,
                    new InviteReceivedPayload(source.id(), source.name())
            );
        }
        // Read after the action ran, so a fresh CLAIM names the faction that now holds the chunk.
        // After DISBAND this can be null, which the default message does not use.
        Faction sourceFaction = data.faction(actor);
        Notify.send(player, NotifyType.SUCCESS, switch (action) {
            case CLAIM -> "Chunk claimed for " + (sourceFaction == null ? "your faction" : sourceFaction.name()) + ".";
            case UNCLAIM -> "Chunk unclaimed.";
            // Builds the message from the constant name. For example, SET_HOME becomes "Faction:
            // set home complete."
            default -> "Faction: " + action.name().toLowerCase(Locale.ROOT).replace('_', ' ') + " complete.";
        });
        // Only membership-changing actions tell the target, and only when that player is online.
        if (target != null && (action == Action.KICK || action == Action.PROMOTE
                || action == Action.DEMOTE || action == Action.TRANSFER)) {
            ServerPlayer affected = player.server.getPlayerList().getPlayer(target);
            if (affected != null) Notify.send(affected, NotifyType.INFO, "Faction membership changed.");
        }
        refreshAll(player.server);
        return outcome;
    }

    /**
     * Claims a chunk picked on the map rather than the one the player stands in. The range check
     * runs first, so a too-far request records no seen time and changes nothing.
     */
    public static FactionSavedData.Result claimSelected(ServerPlayer player, ChunkPos chunk) {
        if (!ClaimRange.contains(player.chunkPosition(), chunk)) {
            PacketDistributor.sendToPlayer(player, new FactionErrorPayload(FactionSavedData.Result.TOO_FAR_AWAY.message()));
            return FactionSavedData.Result.TOO_FAR_AWAY;
        }
        FactionSavedData data = FactionManager.get(player.serverLevel());
        UUID actor = player.getUUID();
        long now = now();
        data.seen(actor, player.getGameProfile().getName(), now);
        FactionSavedData.Result result = data.claimChunk(actor, player.level().dimension(), chunk, now, FactionPower.settings());
        if (result != FactionSavedData.Result.OK) {
            PacketDistributor.sendToPlayer(player, new FactionErrorPayload(result.message()));
            return result;
        }
        Faction sourceFaction = data.faction(actor);
        Notify.send(player, NotifyType.SUCCESS, "Chunk claimed for " + (sourceFaction == null ? "your faction" : sourceFaction.name()) + ".");
        refreshAll(player.server);
        return result;
    }

    /**
     * The integer id is turned into a DyeColor before validation. Permission and other checks come
     * from the data layer's Result.
     */
    public static FactionSavedData.Result setBannerColor(ServerPlayer player, int colorId) {
        FactionSavedData data = FactionManager.get(player.serverLevel());
        UUID actor = player.getUUID();
        data.seen(actor, player.getGameProfile().getName(), now());
        FactionSavedData.Result result = data.setBannerColor(actor, DyeColor.byId(colorId));
        if (result != FactionSavedData.Result.OK) {
            PacketDistributor.sendToPlayer(player, new FactionErrorPayload(result.message()));
            return result;
        }
        Notify.send(player, NotifyType.SUCCESS, "Faction banner color updated.");
        refreshAll(player.server);
        return result;
    }

    /**
     * The success text depends on the input: a blank description is reported as cleared, anything
     * else as updated.
     */
    public static FactionSavedData.Result setDescription(ServerPlayer player, String description) {
        FactionSavedData data = FactionManager.get(player.serverLevel());
        UUID actor = player.getUUID();
        data.seen(actor, player.getGameProfile().getName(), now());
        FactionSavedData.Result result = data.setDescription(actor, description);
        if (result != FactionSavedData.Result.OK) {
            PacketDistributor.sendToPlayer(player, new FactionErrorPayload(result.message()));
            return result;
        }
        Notify.send(player, NotifyType.SUCCESS,
                description.isBlank() ? "Faction description cleared." : "Faction description updated.");
        refreshAll(player.server);
        return result;
    }

    /**
     * Map-selected counterpart of the UNCLAIM action, with the same range check before any saved
     * data is read.
     */
    public static FactionSavedData.Result unclaimSelected(ServerPlayer player, ChunkPos chunk) {
        if (!ClaimRange.contains(player.chunkPosition(), chunk)) {
            PacketDistributor.sendToPlayer(player, new FactionErrorPayload(FactionSavedData.Result.TOO_FAR_AWAY.message()));
            return FactionSavedData.Result.TOO_FAR_AWAY;
        }
        FactionSavedData data = FactionManager.get(player.serverLevel());
        UUID actor = player.getUUID();
        data.seen(actor, player.getGameProfile().getName(), now());
        FactionSavedData.Result result = data.unclaimChunk(actor, player.level().dimension(), chunk);
        if (result != FactionSavedData.Result.OK) {
            PacketDistributor.sendToPlayer(player, new FactionErrorPayload(result.message()));
            return result;
        }
        Notify.send(player, NotifyType.SUCCESS, "Chunk unclaimed.");
        refreshAll(player.server);
        return result;
    }

    /**
     * The target faction is chosen in order: the expected faction sent by the client, else the
     * faction of the pending invite found at the current time, else NONE. Routing through execute
     * gives ACCEPT and DENY the same error reporting, notification and refresh as other actions.
     */
    public static void respond(ServerPlayer player, boolean accept, UUID expectedFaction) {
        FactionSavedData data = FactionManager.get(player.serverLevel());
        FactionSavedData.Invite invite = data.pendingInvite(player.getUUID(), now());
        UUID id = expectedFaction != null ? expectedFaction : invite == null
                ? OpenFactionScreenPayload.NONE : invite.factionId();
        execute(player, accept ? Action.ACCEPT : Action.DENY, id, "");
    }

    public static void refreshAll(MinecraftServer server) {
        // open is false here, so clients update their data without the faction screen being forced
        // open.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) sync(player, false);
        // Mirror the faction and claim state into BlueMap.
        FactionBlueMapIntegration.update(server);
    }

    /**
     * Builds the full faction screen payload for one player. Conquest progress is sent first as
     * its own packet.
     */
    public static void sync(ServerPlayer player, boolean open) {
        syncConquest(player);
        FactionSavedData data = FactionManager.get(player.serverLevel());
        Faction faction = data.faction(player.getUUID());
        // Members are sorted by rank, then by name; a player with no faction gets an empty list.
        List<OpenFactionScreenPayload.MemberInfo> members = faction == null
                ? List.of()
                : faction.members().entrySet().stream()
                .map(entry -> new OpenFactionScreenPayload.MemberInfo(entry.getKey(),
                        data.state(entry.getKey()).name(), entry.getValue()))
                .sorted(Comparator.comparing(OpenFactionScreenPayload.MemberInfo::rank)
                        .thenComparing(OpenFactionScreenPayload.MemberInfo::name))
                .toList();
        // Lists only online players who belong to no faction.
        List<OpenFactionScreenPayload.OnlinePlayerInfo> online = player.server.getPlayerList().getPlayers().stream()
                .filter(p -> data.faction(p.getUUID()) == null)
                .map(p -> new OpenFactionScreenPayload.OnlinePlayerInfo(p.getUUID(), p.getGameProfile().getName()))
                .toList();
        // Every claim in the data is included, with its owner's banner color id. The color is -1
        // when the owner faction is missing or has no color.
        List<OpenFactionScreenPayload.ClaimInfo> claims = data.claims().stream()
                .map(c -> {
                    Faction owner = data.byId(c.factionId());
                    return new OpenFactionScreenPayload.ClaimInfo(c.dimension().location(), c.chunk(), c.factionId(),
                            owner == null || owner.bannerColor() == null ? -1 : owner.bannerColor().getId());
                }).toList();
        FactionPower.Settings settings = FactionPower.settings();
        long now = now();
        // A factionless player reports zero power. That zero is also the input to claimLimit
        // below.
        double power = faction == null ? 0.0 : FactionPower.factionPower(faction, data, now, settings);
        // Lists every other faction, excluding the player's own, with power computed at the same
        // instant and settings. The list is sorted by power from highest to lowest.
        List<OpenFactionScreenPayload.FactionInfo> others = data.factions().stream()
                .filter(f -> faction == null || !f.id().equals(faction.id()))
                .map(f -> new OpenFactionScreenPayload.FactionInfo(f.id(), f.name(), f.ownerId(),
                        ownerName(data, f), f.members().size(), FactionPower.factionPower(f, data, now, settings),
                        f.claimCount(), f.bannerColor() == null ? -1 : f.bannerColor().getId(), f.bank()))
                .sorted(Comparator.comparingDouble(OpenFactionScreenPayload.FactionInfo::power).reversed())
                .toList();
        // Faction-less players receive NONE, an empty name, -1 color, zero claims and a zero bank
        // balance.
        PacketDistributor.sendToPlayer(player, new OpenFactionScreenPayload(open,
                faction == null ? OpenFactionScreenPayload.NONE : faction.id(),
                faction == null ? "" : faction.name(),
                faction == null || faction.bannerColor() == null ? -1 : faction.bannerColor().getId(),
                members, claims, power,
                FactionPower.claimLimit(power, settings),
                faction == null ? 0 : faction.claimCount(), online, others,
                faction == null ? 0L : faction.bank()));
    }

    /** Move credits from a player's pocket into their faction's shared bank. */
    public static void depositBank(ServerPlayer player, long centicredits) {
        // Zero or negative amounts are ignored without any message.
        if (centicredits <= 0) return;
        FactionSavedData data = FactionManager.get(player.serverLevel());
        // Membership is checked before spending, so a player without a faction never loses
        // credits.
        if (data.faction(player.getUUID()) == null) {
            Notify.send(player, NotifyType.ERROR, FactionSavedData.Result.NO_FACTION.message());
            return;
        }
        // Credits are taken from the player first; if spend returns false the bank is never
        // credited.
        if (!CurrencyActions.spend(player, centicredits, "(deposited into the faction bank)")) return;
        // Adds the amount to the actor's faction bank. The membership check above ran just before
        // this.
        data.depositBank(player.getUUID(), centicredits);
        refreshAll(player.server);
    }

    /** Withdraw credits from the faction bank into the player's pocket. */
    public static void withdrawBank(ServerPlayer player, long centicredits) {
        // Zero or negative amounts are ignored without any message.
        if (centicredits <= 0) return;
        FactionSavedData data = FactionManager.get(player.serverLevel());
        // The bank is debited first, and the player is paid only after an OK result. A refused
        // withdrawal therefore never creates credits.
        FactionSavedData.Result result = data.withdrawBank(player.getUUID(), centicredits);
        if (result != FactionSavedData.Result.OK) {
            Notify.send(player, NotifyType.ERROR, result.message());
            return;
        }
        CurrencyActions.grant(player, centicredits, "(withdrawn from the faction bank)");
        refreshAll(player.server);
    }

    /**
     * Falls back to "Unknown" when no player state exists for the owner id.
     */
    private static String ownerName(FactionSavedData data, Faction faction) {
        PlayerFactionState state = data.state(faction.ownerId());
        return state == null ? "Unknown" : state.name();
    }

    /**
     * Menu actions dispatched by execute. A new constant needs a case in its switch expression, or
     * the code will not compile.
     */
    public enum Action {
        CREATE,
        INVITE,
        ACCEPT,
        DENY,
        KICK,
        PROMOTE,
        DEMOTE,
        TRANSFER,
        CLAIM,
        UNCLAIM,
        DISBAND,
        SET_HOME
    }
}

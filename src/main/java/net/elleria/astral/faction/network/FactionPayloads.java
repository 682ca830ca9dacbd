/*
 * Registers every faction payload with its codec and handler when NeoForge fires
 * RegisterPayloadHandlersEvent. Server-bound handlers cast the sender to ServerPlayer and forward
 * the decoded fields to FactionActions. Client-bound handlers call the static Consumer hooks,
 * which start as no-ops, so those payloads are ignored until client code assigns a hook. All
 * payloads go through one registrar tagged with version "1".
 */
package net.elleria.astral.faction.network;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.elleria.astral.faction.FactionActions;

/** Registers faction payloads and their handlers. */
@EventBusSubscriber(modid = "astral")
public final class FactionPayloads {

    /** Client-side hooks; no-ops until the client replaces them. */
    public static Consumer<OpenFactionScreenPayload> clientSync = p -> {};
    /**
     * The hooks are public, static and non-final, so assigning one replaces the previous handler
     * rather than adding to it.
     */
    public static Consumer<InviteReceivedPayload> clientInvite = p -> {};
    public static Consumer<FactionErrorPayload> clientError = p -> {};
    public static Consumer<ConquestProgressPayload> clientConquest = p -> {};
    public static Consumer<ConquestMapPayload> clientConquestMap = p -> {};

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string "1" applies to every payload registered through this registrar.
        PayloadRegistrar r = event.registrar("1");

        // The handler context is ignored and the hook field is read when each payload is handled,
        // so a later reassignment takes effect for the next packet.
        r.playToClient(ConquestProgressPayload.TYPE, ConquestProgressPayload.STREAM_CODEC,
                (p, c) -> clientConquest.accept(p));
        r.playToClient(ConquestMapPayload.TYPE, ConquestMapPayload.STREAM_CODEC,
                (p, c) -> clientConquestMap.accept(p));
        // The chunk coordinates arrive exactly as the client sent them and are wrapped in a
        // ChunkPos for FactionActions.conquerSelected.
        r.playToServer(ConquerChunkPayload.TYPE, ConquerChunkPayload.STREAM_CODEC,
                (p, c) -> FactionActions.conquerSelected((ServerPlayer) c.player(),
                        new ChunkPos(p.chunkX(), p.chunkZ())));
        r.playToClient(OpenFactionScreenPayload.TYPE, OpenFactionScreenPayload.STREAM_CODEC,
                (p, c) -> clientSync.accept(p));
        r.playToClient(InviteReceivedPayload.TYPE, InviteReceivedPayload.STREAM_CODEC,
                (p, c) -> clientInvite.accept(p));
        r.playToClient(FactionErrorPayload.TYPE, FactionErrorPayload.STREAM_CODEC,
                (p, c) -> clientError.accept(p));

        // C2S
        r.playToServer(RequestOpenFactionPayload.TYPE, RequestOpenFactionPayload.STREAM_CODEC,
                (p, c) -> FactionActions.sync((ServerPlayer) c.player(), true));
        // For CREATE, the target is null and the decoded name, already limited to 32 characters,
        // goes in the text argument.
        r.playToServer(CreateFactionPayload.TYPE, CreateFactionPayload.STREAM_CODEC,
                (p, c) -> FactionActions.execute((ServerPlayer) c.player(),
                        FactionActions.Action.CREATE, null, p.name()));
        // Invite, kick, promote/demote and transfer pass the target UUID and an empty string for
        // the unused text argument.
        r.playToServer(InviteMemberPayload.TYPE, InviteMemberPayload.STREAM_CODEC,
                (p, c) -> FactionActions.execute((ServerPlayer) c.player(),
                        FactionActions.Action.INVITE, p.target(), ""));
        // respond takes the accept flag and faction id directly from the payload rather than going
        // through execute.
        r.playToServer(RespondInvitePayload.TYPE, RespondInvitePayload.STREAM_CODEC,
                (p, c) -> FactionActions.respond((ServerPlayer) c.player(), p.accept(), p.factionId()));
        r.playToServer(KickMemberPayload.TYPE, KickMemberPayload.STREAM_CODEC,
                (p, c) -> FactionActions.execute((ServerPlayer) c.player(),
                        FactionActions.Action.KICK, p.target(), ""));
        // One payload covers both directions: promote true selects PROMOTE and false selects
        // DEMOTE.
        r.playToServer(SetRankPayload.TYPE, SetRankPayload.STREAM_CODEC,
                (p, c) -> FactionActions.execute((ServerPlayer) c.player(),
                        p.promote() ? FactionActions.Action.PROMOTE : FactionActions.Action.DEMOTE, p.target(), ""));
        r.playToServer(TransferOwnershipPayload.TYPE, TransferOwnershipPayload.STREAM_CODEC,
                (p, c) -> FactionActions.execute((ServerPlayer) c.player(),
                        FactionActions.Action.TRANSFER, p.target(), ""));
        // Claim and unclaim build a ChunkPos from the same pair of ints, as conquer does.
        r.playToServer(ClaimChunkPayload.TYPE, ClaimChunkPayload.STREAM_CODEC,
                (p, c) -> FactionActions.claimSelected((ServerPlayer) c.player(),
                        new ChunkPos(p.chunkX(), p.chunkZ())));
        r.playToServer(UnclaimChunkPayload.TYPE, UnclaimChunkPayload.STREAM_CODEC,
                (p, c) -> FactionActions.unclaimSelected((ServerPlayer) c.player(),
                        new ChunkPos(p.chunkX(), p.chunkZ())));
        // DISBAND has neither a target nor text, so it passes null and an empty string.
        r.playToServer(DisbandFactionPayload.TYPE, DisbandFactionPayload.STREAM_CODEC,
                (p, c) -> FactionActions.execute((ServerPlayer) c.player(),
                        FactionActions.Action.DISBAND, null, ""));
        // colorId is forwarded to setBannerColor as decoded.
        r.playToServer(SetBannerColorPayload.TYPE, SetBannerColorPayload.STREAM_CODEC,
                (p, c) -> FactionActions.setBannerColor((ServerPlayer) c.player(), p.colorId()));
        // Deposit and withdraw forward the raw centicredit long unchanged.
        r.playToServer(DepositFactionBankPayload.TYPE, DepositFactionBankPayload.STREAM_CODEC,
                (p, c) -> FactionActions.depositBank((ServerPlayer) c.player(), p.centicredits()));
        r.playToServer(WithdrawFactionBankPayload.TYPE, WithdrawFactionBankPayload.STREAM_CODEC,
                (p, c) -> FactionActions.withdrawBank((ServerPlayer) c.player(), p.centicredits()));
    }
}

/*
 * Registers every member and resource payload type with NeoForge and routes each arriving payload
 * to its handler. Server-bound requests go straight to MemberActions or ResourceActions along with
 * the sending player. Client-bound payloads are handed to the public client consumers, which other
 * code can replace at runtime; until a consumer is replaced, its payloads are dropped.
 */
package net.elleria.astral.member.network;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.elleria.astral.member.MemberActions;
import net.elleria.astral.member.resource.ResourceActions;

@EventBusSubscriber(modid = "astral")
public final class MemberPayloads {

    /**
     * The default is a no-op consumer, so a payload that arrives before a handler is installed is
     * ignored instead of failing.
     */
    public static Consumer<MemberDirectoryPayload> clientDirectory = ignored -> {
    };
    public static Consumer<MemberProfilePayload> clientProfile = ignored -> {
    };
    public static Consumer<ResourceMapPayload> clientMap = ignored -> {
    };
    public static Consumer<ResourceSnapshotPayload> clientResource = ignored -> {
    };
    public static Consumer<PlayTravelEffectPayload> clientTravelEffect = ignored -> {
    };

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Registers under the version string "2", which NeoForge compares with the other side when
        // the connection negotiates these payloads.
        PayloadRegistrar registrar = event.registrar("2");
        registrar.playToClient(ResourceMapPayload.TYPE, ResourceMapPayload.STREAM_CODEC,
                (payload, context) -> clientMap.accept(payload));
        registrar.playToClient(ResourceSnapshotPayload.TYPE, ResourceSnapshotPayload.STREAM_CODEC,
                (payload, context) -> clientResource.accept(payload));
        registrar.playToClient(PlayTravelEffectPayload.TYPE, PlayTravelEffectPayload.STREAM_CODEC,
                (payload, context) -> clientTravelEffect.accept(payload));
        registrar.playToServer(RequestResourcePayload.TYPE, RequestResourcePayload.STREAM_CODEC,
                (payload, context) -> ResourceActions.handle((ServerPlayer) context.player(), payload));
        registrar.playToClient(MemberDirectoryPayload.TYPE, MemberDirectoryPayload.STREAM_CODEC,
                (payload, context) -> clientDirectory.accept(payload));
        registrar.playToClient(MemberProfilePayload.TYPE, MemberProfilePayload.STREAM_CODEC,
                (payload, context) -> clientProfile.accept(payload));
        registrar.playToServer(RequestOpenMemberPayload.TYPE, RequestOpenMemberPayload.STREAM_CODEC,
                (payload, context) -> MemberActions.open((ServerPlayer) context.player(), null));
        registrar.playToServer(RequestMemberProfilePayload.TYPE, RequestMemberProfilePayload.STREAM_CODEC,
                (payload, context) -> MemberActions.refresh((ServerPlayer) context.player(), payload.id()));
        registrar.playToServer(SetMemberGroupPayload.TYPE, SetMemberGroupPayload.STREAM_CODEC,
                (payload, context) -> MemberActions.setGroup((ServerPlayer) context.player(), payload.target(),
                        payload.group()));
    }
}

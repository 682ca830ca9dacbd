/*
 * Game tests for the resource-world feature, run on a live server level. They round-trip the map,
 * request and snapshot payloads through their stream codecs and check that oversized maps and
 * unbounded row counts are rejected. They drive ResourceTravel's admission and charging with fake
 * players, check page clamping, and check the text and icons the codex bridge builds from a
 * profile. Buffers are released and bank balances zeroed in finally blocks, and each test calls
 * helper.succeed only after its assertions pass.
 */
package net.elleria.astral.member.resource;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.network.connection.ConnectionType;
import net.elleria.astral.currency.CurrencyActions;
import net.elleria.astral.currency.CurrencyManager;
import net.elleria.astral.member.network.RequestResourcePayload;
import net.elleria.astral.member.network.ResourceMapPayload;
import net.elleria.astral.member.network.ResourceSnapshotPayload;

@GameTestHolder("astral")
@PrefixGameTestTemplate(false)
public final class ResourceGameTests {
    /**
     * Compares with Objects.equals on boxed values, so both sides must box to the same type: an
     * Integer 256 never equals a Long 256, which is why balance checks use long literals such as
     * 1_999L.
     */
    private static void equal(Object actual, Object expected) {
        if (!Objects.equals(actual, expected)) throw new AssertionError("Expected " + expected + ", got " + actual);
    }

    @GameTest(template = "empty")
    public static void mapPreviewPackets(GameTestHelper helper) {
        // The buffer carries registry access for registry-aware codecs and is reference-counted by
        // Netty, so the finally block releases it even when an assertion throws.
        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), helper.getLevel().registryAccess(), ConnectionType.NEOFORGE);
        try {
            // Every field gets a distinct, non-default value, including a negative center, so a
            // codec that drops or swaps a field fails one of the checks below.
            var payload = new ResourceMapPayload("resource_world:weekend", "ready", "version", 256, 2,
                    -256, 512, 0.5, true, new byte[]{1, 2, 3});
            ResourceMapPayload.STREAM_CODEC.encode(buffer, payload);
            var decoded = ResourceMapPayload.STREAM_CODEC.decode(buffer);
            equal(decoded.size(), 256);
            equal(decoded.scale(), 2);
            // Derived product: size 256 times scale 2 gives 512.
            equal(decoded.size() * decoded.scale(), 512);
            equal(decoded.dimension(), payload.dimension());
            equal(decoded.centerX(), -256);
            equal(decoded.centerZ(), 512);
            equal(decoded.coverage(), 0.5);
            equal(decoded.refreshing(), true);
            equal(Arrays.equals(decoded.png(), payload.png()), true);

            // clear resets the reader and writer indices so the next encode starts at the front of
            // the same buffer.
            buffer.clear();
            // Random bytes seeded with 0 are the same on every run and show that a large image
            // survives the codec byte for byte.
            var largeImage = new byte[263168];
            new Random(0).nextBytes(largeImage);
            var largeFullWorldPayload = new ResourceMapPayload("resource_world:weekend", "ready", "origin",
                    256, 2, 0, 0, 1D, false, largeImage);
            ResourceMapPayload.STREAM_CODEC.encode(buffer, largeFullWorldPayload);
            var largeDecoded = ResourceMapPayload.STREAM_CODEC.decode(buffer);
            equal(largeDecoded.centerX(), 0);
            equal(largeDecoded.centerZ(), 0);
            equal(Arrays.equals(largeDecoded.png(), largeImage), true);

            buffer.clear();
            var request = new RequestResourcePayload(0, false, false, "version");
            RequestResourcePayload.STREAM_CODEC.encode(buffer, request);
            equal(RequestResourcePayload.STREAM_CODEC.decode(buffer), request);

            var overSize = false;
            try {
                // A size of 4096 must be refused by the record constructor with
                // IllegalArgumentException; if construction succeeds, overSize stays false and the
                // check after the catch fails.
                new ResourceMapPayload("world", "ready", "version", 4096, 2, 0, 0, 1D, false, new byte[0]);
            } catch (IllegalArgumentException expected) {
                overSize = true;
            }
            equal(overSize, true);
            // A request for the unknown map id none is expected to come back with status closed.
            equal(CodexMapBridge.request(helper.getLevel().getServer(), "none", "version").status(), "closed");
        } finally {
            buffer.release();
        }
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void admissionAndCharging(GameTestHelper helper) {
        var source = helper.getLevel();
        var destination = source.getServer().getLevel(Level.NETHER);
        var player = new FakePlayer(source, new GameProfile(UUID.randomUUID(), "ResourceTest"));
        var bank = CurrencyManager.get(source);
        try {
            // Pins the price so the balances used below stay consistent with it.
            equal(ResourceTravel.COST, 2_000L);
            bank.add(player.getUUID(), 1_999L);
            // 1_999 is one short of COST, so admission fails and the balance check after it shows
            // nothing was deducted.
            equal(ResourceTravel.travel(player, destination), "You need 20 banked credits.");
            equal(CurrencyActions.balance(player), 1_999L);

            // 1_999 plus 2_001 gives 4_000, enough for COST, so the later failures must come from
            // the other checks.
            bank.add(player.getUUID(), 2_001L);
            equal(ResourceTravel.travel(player, null), "Resource world is unavailable.");
            // The player stands in the source level, so passing that level as the destination hits
            // the already-there check.
            equal(ResourceTravel.travel(player, source), "You are already in the resource world.");

            // The teleport command does not leave this fake player in the destination, so travelTo
            // reports cancellation and the balance stays at 4_000.
            equal(ResourceTravel.travel(player, destination), "Travel was cancelled. No credits charged.");
            equal(CurrencyActions.balance(player), 4_000L);

            // Zero health makes isAlive false, so travelable rejects both directions before any
            // command runs.
            player.setHealth(0F);
            equal(ResourceTravel.travel(player, destination), "You cannot travel right now.");
            equal(ResourceTravel.returnHome(player), "You cannot travel right now.");
            equal(CurrencyActions.balance(player), 4_000L);
        } finally {
            // Adding the negative of the current balance brings it to zero, so the random player
            // leaves no credits in the shared bank.
            bank.add(player.getUUID(), -bank.balance(player.getUUID()));
        }
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void returnHomeIsFree(GameTestHelper helper) {
        var source = helper.getLevel();
        var player = new FakePlayer(source, new GameProfile(UUID.randomUUID(), "ResourceTest2"));
        var bank = CurrencyManager.get(source);
        try {
            // The home command leaves this fake player in its level, so the unchanged level yields
            // failure; the zero balance afterwards shows that returnHome never spends credits.
            equal(ResourceTravel.returnHome(player), "Return travel failed.");
            equal(CurrencyActions.balance(player), 0L);
        } finally {
            bank.add(player.getUUID(), -bank.balance(player.getUUID()));
        }
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void paginationAndPackets(GameTestHelper helper) {
        var rows = new ArrayList<ResourceSnapshotPayload.Row>();
        // 100 rows make two full pages of 48 and a final page of 4.
        for (var index = 0; index < 100; index++) rows.add(ResourceSnapshotPayload.Row.text("Rule " + index));

        // Out-of-range page indexes are clamped: -5 becomes page 0 and Integer.MAX_VALUE becomes
        // the last page, 2.
        var snapshot = ResourceActions.page("resource_world:weekend", "", -5, rows);
        var last = ResourceActions.page("resource_world:weekend", "", Integer.MAX_VALUE, rows);
        equal(snapshot.page(), 0);
        equal(snapshot.pages(), 3);
        equal(snapshot.rows().size(), 48);
        equal(last.page(), 2);
        // The last page holds rows 96 through 99, since pages 0 and 1 take 2 × 48 = 96 rows.
        equal(last.rows(), rows.subList(96, 100));
        // An empty list still reports one page rather than zero.
        equal(ResourceActions.page("resource_world:weekend", "", 50, List.of()).pages(), 1);

        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), helper.getLevel().registryAccess(), ConnectionType.NEOFORGE);
        try {
            ResourceSnapshotPayload.STREAM_CODEC.encode(buffer, snapshot);
            equal(ResourceSnapshotPayload.STREAM_CODEC.decode(buffer), snapshot);
            buffer.clear();

            // Uses the three-argument constructor, so both constructor forms are round-tripped.
            var request = new RequestResourcePayload(2, true, false);
            RequestResourcePayload.STREAM_CODEC.encode(buffer, request);
            equal(RequestResourcePayload.STREAM_CODEC.decode(buffer), request);

            buffer.clear();
            // Hand-writes a snapshot field by field so that the final varint, Integer.MAX_VALUE,
            // sits where the codec reads the row count; decoding must throw
            // IllegalArgumentException.
            buffer.writeUtf("resource_world:weekend");
            buffer.writeUtf("");
            buffer.writeVarInt(0);
            buffer.writeVarInt(1);
            buffer.writeVarInt(Integer.MAX_VALUE);
            try {
                ResourceSnapshotPayload.STREAM_CODEC.decode(buffer);
                throw new AssertionError("Unbounded row count accepted");
            } catch (IllegalArgumentException expected) {
                // A malicious packet cannot force an oversized list allocation.
            }
        } finally {
            buffer.release();
        }
        helper.succeed();
    }

    /**
     * Test-local records that give describeProfile ore data (vein count, configuration, Y range)
     * and drop data (source type and id, mode, and entries with count range and chance).
     */
    private record Profile(List<Ore> ores, List<Drop> drops) {}
    private record Ore(ResourceLocation blockId, OreConfiguration configuration, int veinsPerChunk, int minY, int maxY) {}
    private record Drop(String sourceType, ResourceLocation sourceId, String mode, List<Entry> drops) {}
    private record Entry(ResourceLocation itemId, int minCount, int maxCount, double chance) {}

    @GameTest(template = "empty")
    public static void codexDisplayConversion(GameTestHelper helper) throws ReflectiveOperationException {
        var diamond = ResourceLocation.withDefaultNamespace("diamond");
        // One ore with 12 veins, size 8 and Y -64 to 16; an ADD zombie drop of 1-2 diamonds at
        // chance 0.10; a REPLACE stone drop of exactly 3 diamonds at chance 1.
        var profile = new Profile(List.of(new Ore(ResourceLocation.withDefaultNamespace("diamond_ore"),
                new OreConfiguration(List.of(), 8), 12, -64, 16)),
                List.of(new Drop("ENTITY", ResourceLocation.withDefaultNamespace("zombie"), "ADD",
                        List.of(new Entry(diamond, 1, 2, 0.10D))),
                        new Drop("BLOCK", ResourceLocation.withDefaultNamespace("stone"), "REPLACE",
                                List.of(new Entry(diamond, 3, 3, 1D)))));
        var rows = CodexResourceBridge.describeProfile(profile);
        var text = rows.stream().map(ResourceSnapshotPayload.Row::text).collect(Collectors.joining("\n"));
        // Each expected line follows from the fixture: chance 0.10 prints as 10.00% and 1.0 as
        // 100.00%, and a minimum equal to the maximum prints a single count, +3, instead of a
        // range.
        equal(text.contains("+12 Veins | +8 Size | Y -64 to 16"), true);
        equal(text.contains("+1-2 Items | 10.00% Chance"), true);
        equal(text.contains("+3 Items | 100.00% Chance"), true);
        equal(text.contains("Adds to normal drops"), true);
        equal(text.contains("Replaces normal drops"), true);
        equal(rows.stream().anyMatch(row -> row.icon().equals("minecraft:diamond_ore")), true);
        // An entity source is shown by its spawn egg, and a diamond entry appears indented one
        // level under its source.
        equal(rows.stream().anyMatch(row -> row.icon().equals("minecraft:zombie_spawn_egg")), true);
        equal(rows.stream().anyMatch(row -> row.icon().equals("minecraft:diamond") && row.indent() == 1), true);
        // A null profile yields placeholder rows for both sections instead of an empty list.
        var none = CodexResourceBridge.describeProfile(null).stream().map(ResourceSnapshotPayload.Row::text).toList();
        equal(none.contains("No extra ore generation."), true);
        equal(none.contains("No custom drops."), true);
        helper.succeed();
    }
}

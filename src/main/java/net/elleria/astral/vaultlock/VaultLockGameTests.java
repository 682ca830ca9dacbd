package net.elleria.astral.vaultlock;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.connection.ConnectionType;
import net.elleria.astral.astral;
import net.elleria.astral.chest.ChestLocks;
import net.elleria.astral.shoplock.ShopLockActions;
import net.elleria.astral.vaultlock.network.VaultLockSyncPayload;

/**
 * Game tests for vault keys, lock storage and persistence, locked chests under
 * automation, and the sync payload codec.
 */
@GameTestHolder("astral")
@PrefixGameTestTemplate(false)
public final class VaultLockGameTests {
    /**
     * Objects.equals treats two nulls as equal, so a null expectation works.
     */
    private static void equal(Object actual, Object expected) {
        if (!Objects.equals(actual, expected)) {
            throw new AssertionError("Expected " + expected + ", got " + actual);
        }
    }

    @GameTest(template = "empty")
    public static void keyCopying(GameTestHelper helper) {
        // Random IDs keep the tests from depending on any fixed value.
        UUID key = UUID.randomUUID();
        ItemStack blank = new ItemStack(astral.VAULT_KEY.get());
        ItemStack cut = VaultKeys.cut(key);

        equal(VaultKeys.keyId(blank), null);
        equal(VaultKeys.keyId(cut), key);
        // The component on another item must not be read as a vault key.
        ItemStack otherItem = new ItemStack(Items.DIAMOND);
        otherItem.set(VaultKeys.KEY_ID.get(), key);
        equal(VaultKeys.keyId(otherItem), null);

        // The anvil rule: the cut stack grows by one and keeps its ID.
        equal(VaultKeys.copy(cut, blank).getCount(), 2);
        equal(VaultKeys.keyId(VaultKeys.copy(cut, blank)), key);
        // Three cut keys plus a blank give four.
        equal(VaultKeys.copy(cut.copyWithCount(3), blank).getCount(), 4);
        // A full stack, a blank source, a cut or foreign right-hand item or an empty
        // source give nothing, and the inputs are left unchanged.
        equal(VaultKeys.copy(cut.copyWithCount(cut.getMaxStackSize()), blank).isEmpty(), true);
        equal(VaultKeys.copy(blank, blank).isEmpty(), true);
        equal(VaultKeys.copy(cut, VaultKeys.cut(UUID.randomUUID())).isEmpty(), true);
        equal(VaultKeys.copy(cut, new ItemStack(Items.IRON_INGOT)).isEmpty(), true);
        equal(VaultKeys.copy(ItemStack.EMPTY, blank).isEmpty(), true);
        equal(cut.getCount(), 1);

        // The vault ID survives saving and parsing the stack.
        RegistryAccess registries = helper.getLevel().registryAccess();
        // Saving and parsing the stack exercises the persistent codec of KEY_ID.
        equal(VaultKeys.keyId(ItemStack.parse(registries, cut.save(registries)).orElseThrow()), key);

        equal(VaultKeys.shortCode(key).length(), 8);
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void carryingKeys(GameTestHelper helper) {
        UUID vault = UUID.randomUUID();
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        equal(VaultKeys.carries(player, vault), false);

        // Slot 20 is in the main inventory. A key for another vault there must not count.
        player.getInventory().setItem(20, VaultKeys.cut(UUID.randomUUID()));
        equal(VaultKeys.carries(player, vault), false);
        // Offhand counts as inventory, and only the matching vault's key counts.
        player.getInventory().offhand.set(0, VaultKeys.cut(vault));
        equal(VaultKeys.carries(player, vault), true);
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void lockRules(GameTestHelper helper) {
        UUID key = UUID.randomUUID();
        BlockPos pos = new BlockPos(10, 64, -3);
        // A fresh store, not the level's, so these checks touch no world data.
        VaultLockSavedData data = new VaultLockSavedData();

        equal(data.lock(Level.OVERWORLD, pos, key), VaultLockSavedData.Result.OK);
        // One lock per container, per dimension - coordinates never cross dimensions.
        equal(data.lock(Level.OVERWORLD, pos, UUID.randomUUID()), VaultLockSavedData.Result.ALREADY_LOCKED);
        equal(data.keyId(Level.OVERWORLD, pos), key);
        equal(data.keyId(Level.NETHER, pos), null);

        // Only the matching key removes the lock; no key or another vault's key is
        // the wrong key.
        equal(data.unlock(Level.OVERWORLD, pos, null), VaultLockSavedData.Result.WRONG_KEY);
        equal(data.unlock(Level.OVERWORLD, pos, UUID.randomUUID()), VaultLockSavedData.Result.WRONG_KEY);
        equal(data.unlock(Level.OVERWORLD, pos, key), VaultLockSavedData.Result.OK);
        // A second unlock of the same container finds nothing to remove.
        equal(data.unlock(Level.OVERWORLD, pos, key), VaultLockSavedData.Result.NOT_LOCKED);
        equal(data.locks(Level.OVERWORLD).isEmpty(), true);

        // Forgetting an unlocked container reports nothing to drop.
        equal(data.forget(Level.OVERWORLD, pos), null);
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void lockPersistence(GameTestHelper helper) {
        UUID first = UUID.randomUUID();
        UUID second = UUID.randomUUID();
        VaultLockSavedData data = new VaultLockSavedData();

        data.lock(Level.OVERWORLD, new BlockPos(1, 2, 3), first);
        data.lock(Level.OVERWORLD, new BlockPos(-4, -60, 9), second);
        // The same coordinates in the nether must be kept apart from the overworld entry.
        data.lock(Level.NETHER, new BlockPos(1, 2, 3), first);

        RegistryAccess registries = helper.getLevel().registryAccess();
        CompoundTag tag = data.save(new CompoundTag(), registries);
        VaultLockSavedData loaded = VaultLockSavedData.load(tag, registries);

        // Saving the loaded copy must give the same tag, so the round trip neither loses nor adds
        // entries.
        equal(loaded.save(new CompoundTag(), registries), tag);
        equal(loaded.locks(Level.OVERWORLD), data.locks(Level.OVERWORLD));
        equal(loaded.keyId(Level.NETHER, new BlockPos(1, 2, 3)), first);

        // Every dimension shares the overworld's store.
        ServerLevel level = helper.getLevel();
        equal(VaultLockManager.get(level), VaultLockManager.get(level.getServer().getLevel(Level.NETHER)));
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void lockedVaultAutomation(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // Both halves face north: LEFT at x=1 and RIGHT at x=2 form one double chest.
        BlockState chest = Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.NORTH);
        helper.setBlock(new BlockPos(1, 1, 1), chest.setValue(ChestBlock.TYPE, ChestType.LEFT));
        helper.setBlock(new BlockPos(2, 1, 1), chest.setValue(ChestBlock.TYPE, ChestType.RIGHT));
        BlockPos left = helper.absolutePos(new BlockPos(1, 1, 1));
        BlockPos right = helper.absolutePos(new BlockPos(2, 1, 1));
        Container stock = (Container) level.getBlockEntity(left);
        stock.setItem(0, new ItemStack(Items.GOLD_INGOT, 5));

        // Either half of a double chest resolves to both halves.
        equal(ChestLocks.halves(level, right), List.of(right, left));
        // No chest stands at x=3, so there are no halves.
        equal(ChestLocks.halves(level, helper.absolutePos(new BlockPos(3, 1, 1))), List.of());
        equal(ChestLocks.isLocked(level, right), false);

        VaultLockSavedData data = VaultLockManager.get(level);
        UUID key = UUID.randomUUID();
        // This is the level's shared store, so cleanup sits in finally and runs even after a
        // failed check.
        try {
            equal(data.lock(level.dimension(), left, key), VaultLockSavedData.Result.OK);
            // The lock was stored directly, so clear any cached lock state.
            ChestLocks.invalidate(level, left);
            equal(VaultLockActions.lockPos(level, right), left);
            equal(VaultLockActions.keyIdAt(level, right), key);
            equal(ChestLocks.isLocked(level, right), true);
            // A vault lock is not a shop lock.
            equal(ShopLockActions.lockPos(level, right), null);

            // Automation goes through the item handler capability, which must not
            // let anything be pulled out of a locked chest.
            for (BlockPos half : List.of(left, right)) {
                IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, half, Direction.DOWN);
                equal(canExtract(handler), false);
                // Inserting stays allowed; the simulated insert of one emerald into slot 1 is
                // fully accepted.
                equal(handler.insertItem(1, new ItemStack(Items.EMERALD), true).isEmpty(), true);
            }
        } finally {
            // A lock stored on a test structure must not outlive it.
            data.forget(level.dimension(), left);
            ChestLocks.invalidate(level, left);
        }

        // After forget and invalidate, the chest reads as unlocked and the five gold ingots can be
        // pulled out again.
        equal(ChestLocks.isLocked(level, left), false);
        equal(canExtract(level.getCapability(Capabilities.ItemHandler.BLOCK, right, Direction.DOWN)), true);
        helper.succeed();
    }

    /** Whether anything can be pulled out, rather than how many slots are exposed. */
    private static boolean canExtract(IItemHandler handler) {
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            // Simulated extraction leaves the chest's contents untouched.
            if (!handler.extractItem(slot, 64, true).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @GameTest(template = "empty")
    public static void payloadCodecs(GameTestHelper helper) {
        VaultLockSyncPayload original = new VaultLockSyncPayload(Level.NETHER.location(),
            List.of(new BlockPos(1, -60, 3), new BlockPos(-29999999, 319, 29999999)));
        VaultLockSyncPayload empty = new VaultLockSyncPayload(Level.OVERWORLD.location(), List.of());

        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(
            Unpooled.buffer(), helper.getLevel().registryAccess(), ConnectionType.NEOFORGE);
        try {
            // A sync, full or empty, must decode to what was encoded.
            VaultLockSyncPayload.STREAM_CODEC.encode(buffer, original);
            equal(VaultLockSyncPayload.STREAM_CODEC.decode(buffer), original);
            // Both payloads share one buffer, so each decode must consume exactly its own bytes.
            VaultLockSyncPayload.STREAM_CODEC.encode(buffer, empty);
            equal(VaultLockSyncPayload.STREAM_CODEC.decode(buffer), empty);
            // Nothing may be left unread.
            equal(buffer.readableBytes(), 0);
        } finally {
            // Netty buffers are reference counted, so the buffer is released even when a check
            // fails.
            buffer.release();
        }
        helper.succeed();
    }
}

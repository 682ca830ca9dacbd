package net.elleria.astral.vaultlock;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.elleria.astral.astral;

/**
 * Every copy of a key carries the same ID, so every copy opens the same vault.
 * Only a vault key item counts; the component on any other item is ignored.
 */
public final class VaultKeys {
    private VaultKeys() {}

    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
        DeferredRegister.createDataComponents("astral");

    /** Which vault a cut key opens. Absent on blank keys. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<UUID>> KEY_ID =
        DATA_COMPONENTS.registerComponentType("vault_key_id",
            builder -> builder.persistent(UUIDUtil.CODEC).networkSynchronized(UUIDUtil.STREAM_CODEC));

    /** The vault {@code stack} opens, or {@code null} if it is not a cut key. */
    public static UUID keyId(ItemStack stack) {
        // The item check comes first, so a KEY_ID component on any other item is never read as a
        // key.
        return stack.is(astral.VAULT_KEY.get()) ? stack.get(KEY_ID.get()) : null;
    }

    /**
     * One key carrying key as its vault ID. Every copy made from it shares that ID.
     */
    public static ItemStack cut(UUID key) {
        ItemStack stack = new ItemStack(astral.VAULT_KEY.get());
        stack.set(KEY_ID.get(), key);
        return stack;
    }

    /** Whether a cut key for {@code key} is anywhere in the player's inventory. */
    public static boolean carries(Player player, UUID key) {
        Inventory inventory = player.getInventory();
        // getContainerSize spans the whole inventory, offhand included. The first matching slot is
        // enough.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            // keyId may be null, so calling equals on key keeps blanks and other items from
            // matching. key itself must not be null.
            if (key.equals(keyId(inventory.getItem(slot)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The anvil rule for key copying: a cut key on the left and a blank key on the
     * right give the cut stack with one more key, unless that stack is already full.
     */
    public static ItemStack copy(ItemStack key, ItemStack blank) {
        // EMPTY means no anvil output. The right item must be a blank vault key, and the left must
        // be a cut key with room for one more.
        if (!blank.is(astral.VAULT_KEY.get()) || keyId(key) == null || keyId(blank) != null
            || key.getCount() >= key.getMaxStackSize()) {
            return ItemStack.EMPTY;
        }
        // For example, three cut keys and a blank give a new stack of four with the same ID.
        // Neither input is changed.
        return key.copyWithCount(key.getCount() + 1);
    }

    /** The player-facing name of a vault: the first eight characters of its ID, upper case. */
    public static String shortCode(UUID key) {
        // A UUID string starts with eight hex digits, so the code is always eight characters.
        // Locale.ROOT keeps the upper-casing independent of the server locale.
        return key.toString().substring(0, 8).toUpperCase(Locale.ROOT);
    }
}

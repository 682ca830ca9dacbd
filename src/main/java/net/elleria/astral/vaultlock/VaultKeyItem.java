package net.elleria.astral.vaultlock;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A blank vault key has no {@link VaultKeys#KEY_ID}; a cut key carries the ID of
 * the one vault it opens.
 */
public final class VaultKeyItem extends Item {
    public VaultKeyItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        // keyId gives null both for a blank key and for any other item, so a blank gets the anvil
        // hint and a cut key gets its short code.
        UUID key = VaultKeys.keyId(stack);
        tooltip.add(
            (key == null
                ? Component.literal("Blank: copy a cut key onto it in an anvil")
                : Component.literal("Opens vault " + VaultKeys.shortCode(key)))
                .withStyle(ChatFormatting.GRAY));
    }
}

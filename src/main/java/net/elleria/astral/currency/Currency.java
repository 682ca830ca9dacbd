/*
 * Maps coin items to values in centicredits, at 100 per displayed credit, and formats amounts with
 * the currency symbol. coin looks up the item for a denomination index from 0 to 3.
 */
package net.elleria.astral.currency;

import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.elleria.astral.astral;

public final class Currency {
    public static final String SYMBOL = "¤";

    // Coin values in centicredits.
    private static final Map<Item, Long> COIN_VALUES = Map.of(
            astral.COIN_COPPER.get(), 50L,
            astral.COIN_SILVER.get(), 100L,
            astral.COIN_GOLD.get(), 2000L,
            astral.COIN_PLATINUM.get(), 10000L);

    private Currency() {}

    public static long coinValue(Item item) {
        // Any item that is not one of the four coins is worth 0, which callers use to skip
        // non-coin stacks.
        return COIN_VALUES.getOrDefault(item, 0L);
    }

    public static Item coin(int denomination) {
        return switch (denomination) {
            case 0 -> astral.COIN_COPPER.get();
            case 1 -> astral.COIN_SILVER.get();
            case 2 -> astral.COIN_GOLD.get();
            case 3 -> astral.COIN_PLATINUM.get();
            default -> throw new IllegalArgumentException("Unknown coin denomination");
        };
    }

    public static String format(long centicredits) {
        long whole = centicredits / 100;
        long fraction = Math.abs(centicredits % 100);
        // Only the tenths digit is shown: 2050 gives ¤20.5, 125 gives ¤1.2 and 300 gives ¤3.
        return fraction == 0 ? SYMBOL + whole : String.format(Locale.ROOT, "%s%d.%d", SYMBOL, whole, fraction / 10);
    }

    public static String formatSigned(long delta) {
        return (delta >= 0 ? "+" : "-") + format(Math.abs(delta));
    }
}

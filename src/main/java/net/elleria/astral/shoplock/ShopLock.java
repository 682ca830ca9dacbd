package net.elleria.astral.shoplock;

import java.math.BigDecimal;
import java.util.UUID;

import net.elleria.astral.currency.Currency;

/**
 * A claimed chest, its owner and its price per stack.
 *
 * <p>Every price on a lock is a whole number of {@code 50c} steps.
 */
public record ShopLock(UUID owner, String ownerName, long price) {

    /** The price a freshly-locked chest is deemed to cost until its owner changes it. */
    public static final long DEFAULT_PRICE = 100L;

    /** The highest price a lock can hold. */
    public static final long MAX_PRICE = 100_000_000L;

    /** Prices are multiples of this many centicredits. */
    public static final long PRICE_STEP = 50L;

    /** True for any price a shop lock can store. */
    public static boolean isValidPrice(long centicredits) {
        // Range is 0 to 100,000,000 centicredits in steps of 50. For example, 150 is valid, 125 is
        // not, and 100,000,050 is over the maximum.
        return centicredits >= 0 && centicredits <= MAX_PRICE && centicredits % PRICE_STEP == 0;
    }

    /**
     * Parses a typed price of up to seven whole digits and two decimals into
     * centicredits, or {@code -1} if it is malformed or not a valid price.
     */
    public static long parsePrice(String raw) {
        String text = raw == null ? "" : raw.strip();
        // No sign or exponent is accepted, so -1 can never be a parsed result. Seven digits allow
        // at most 999,999,999 centicredits, which fits a long.
        if (!text.matches("\\d{1,7}(\\.\\d{1,2})?")) {
            return -1;
        }

        // At most two decimals, so moving the point right by two always gives an integer. For
        // example, "12.5" becomes 1250 (valid), and "12.55" becomes 1255 (rejected).
        long centicredits = new BigDecimal(text).movePointRight(2).longValueExact();
        return isValidPrice(centicredits) ? centicredits : -1;
    }

    /** {@code Free} for a zero price, otherwise the formatted amount. */
    public static String label(long centicredits) {
        return centicredits == 0 ? "Free" : Currency.format(centicredits);
    }

    /** The amount without its currency sign. */
    public static String plain(long centicredits) {
        // Relies on Currency.format output starting with Currency.SYMBOL.
        return Currency.format(centicredits).substring(Currency.SYMBOL.length());
    }
}

package com.wellevo.collections_of_optimizations.core;

/**
 * Prefilter for float and double parsing: text that cannot start a number is rejected early with a
 * shared stackless exception instead of a fresh {@code NumberFormatException}.
 */
public final class NumberSyntax {
    /** Shared exception thrown for text that cannot start a number. */
    public static final CoOStacklessNumberFormatException NOT_A_NUMBER = new CoOStacklessNumberFormatException("Not a floating point number");

    private NumberSyntax() {
    }

    /**
     * Whether the text certainly cannot be parsed as a float or double: after leading whitespace and
     * an optional sign, it is empty or does not start with a digit, '.', 'N' or 'I'. Null returns
     * false.
     */
    public static boolean cannotParse(String text) {
        if (text == null) {
            return false;
        }
        int length = text.length();
        int i = 0;
        while (i < length && text.charAt(i) <= 0x20) {
            i++;
        }
        if (i == length) {
            return true;
        }
        char sign = text.charAt(i);
        if (sign == '+' || sign == '-') {
            i++;
            if (i == length) {
                return true;
            }
            sign = text.charAt(i);
        }
        return (sign < '0' || sign > '9') && sign != '.' && sign != 'N' && sign != 'I';
    }

    /** {@code Float.parseFloat}, throwing {@link #NOT_A_NUMBER} early for text that cannot parse. */
    public static float parseFloat(String text) {
        if (cannotParse(text)) {
            throw NOT_A_NUMBER;
        }
        return Float.parseFloat(text);
    }

    /** {@code Double.parseDouble}, throwing {@link #NOT_A_NUMBER} early for text that cannot parse. */
    public static double parseDouble(String text) {
        if (cannotParse(text)) {
            throw NOT_A_NUMBER;
        }
        return Double.parseDouble(text);
    }
}

// Stand-in for Shoulder Surfing's Util: only the members this mod calls.
package com.github.exopandora.shouldersurfing.api.util;

import java.util.function.Predicate;

/** Shoulder Surfing's helpers. */
public class Util {
    public static Predicate<String> expressionToMatchPredicate(String expression) {
        return expression::equals;
    }
}

package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.core.ClassLookupCache;
import com.wellevo.collections_of_optimizations.core.NumberSyntax;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

/** The core helpers that no patch group owns. */
class CoreHelpersTest {
    private static final String[] TEXTS = {
            "1.5", " -2e3 ", "+.5", "NaN", "-Infinity", "0x1p3", "7d", "\t42\n", "1.2.3", "Nope", "Infinite",
            "", "   ", "-", "+", "abc", "+x", "e5", "--1", ",5",
    };

    @Test
    void numberSyntaxParsesAndRefusesWhatJavaDoes() {
        for (String text : TEXTS) {
            assertEquals(outcome(Double::parseDouble, text), outcome(NumberSyntax::parseDouble, text), text);
            assertEquals(outcome(Float::parseFloat, text), outcome(NumberSyntax::parseFloat, text), text);
        }
        assertSame(NumberSyntax.NOT_A_NUMBER, assertThrows(NumberFormatException.class, () -> NumberSyntax.parseDouble("abc")));
        assertEquals(0, NumberSyntax.NOT_A_NUMBER.getStackTrace().length, "stackless");
        assertThrows(NullPointerException.class, () -> NumberSyntax.parseDouble(null), "as Double.parseDouble");
    }

    @Test
    void classLookupsAreAskedOncePerName() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        for (int i = 0; i < 3; i++) {
            assertSame(String.class, ClassLookupCache.lookup("java.lang.String", forName(asked)));
            ClassNotFoundException missing = assertThrows(ClassNotFoundException.class,
                    () -> ClassLookupCache.lookup("no.such.Type", forName(asked)));
            assertEquals(0, missing.getStackTrace().length);
        }
        assertEquals(2, asked.get(), "one lookup for the hit, one for the miss");
    }

    /** Class.forName, as the wrapped lookup, counting its calls. */
    private static Operation<Class<?>> forName(AtomicInteger asked) {
        return args -> {
            asked.incrementAndGet();
            try {
                return Class.forName((String) args[0]);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    private static String outcome(Function<String, Object> parse, String text) {
        try {
            return String.valueOf(parse.apply(text));
        } catch (NumberFormatException e) {
            return "refused";
        }
    }
}

package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import portb.biggerstacks.util.CallingClassUtil;

/** Bigger Stacks' caller lookup answers "?" without walking the stack, and names the caller when switched off. */
class BiggerStacksTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "biggerstacks");
        new Game().start();
    }

    @Test
    void theCallerLookupIsSkipped() {
        Scenes.theCallerLookupIsSkipped();
    }

    static final class Scenes {
        /** A method of the mod asking who called it. */
        static String askWhoCalls() {
            return CallingClassUtil.getCallerClassName();
        }

        static void theCallerLookupIsSkipped() {
            assertEquals("?", askWhoCalls());
            CoOConfig.biggerstacksSkipCallerLookup = false;
            assertEquals(Scenes.class.getName(), askWhoCalls());
            CoOConfig.biggerstacksSkipCallerLookup = true;
        }
    }
}

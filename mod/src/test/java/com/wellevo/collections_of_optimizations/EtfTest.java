/*
 * Checks that Entity Texture Features' property exception, with
 * CoOConfig.etfStacklessPropertyExceptions on, is built with an empty stack trace but keeps its
 * message. Once the switch is off, it gets a stack trace again.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import traben.entity_texture_features.features.property_reading.properties.RandomProperty;

/** Entity Texture Features: a property that cannot be read throws without a stack trace. */
class EtfTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "entity_texture_features");
        new Game().start();
    }

    @Test
    void propertyExceptionsCarryNoStackTrace() {
        Scenes.propertyExceptionsCarryNoStackTrace();
    }

    static final class Scenes {
        static void propertyExceptionsCarryNoStackTrace() {
            Exception stackless = new RandomProperty.RandomPropertyException("weather=sunny is no weather");
            assertEquals(0, stackless.getStackTrace().length);
            assertEquals("weather=sunny is no weather", stackless.getMessage());
            // With the switch off, the same constructor fills in the stack as Java normally does.
            CoOConfig.etfStacklessPropertyExceptions = false;
            assertTrue(new RandomProperty.RandomPropertyException("x").getStackTrace().length > 0);
            CoOConfig.etfStacklessPropertyExceptions = true;
        }
    }
}

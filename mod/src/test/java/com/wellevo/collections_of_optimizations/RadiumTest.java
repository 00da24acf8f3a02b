/*
 * Checks Radium's override scan. A class counts as overriding only when it, or a class between it
 * and the given base, declares a method with the same name and parameter types. Inheriting from
 * the base, overloading with other parameters, or being the base itself does not count. The
 * no-throw scan switch must not change any answer.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.jellysquid.mods.lithium.common.reflection.ReflectionUtil;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Radium: the override check finds a method declared with the same parameters between a class and the base. */
class RadiumTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "radium");
        new Game().start();
    }

    @Test
    void overrideIsFoundByNameAndParameters() {
        Scenes.overrideIsFoundByNameAndParameters();
    }

    static final class Scenes {
        /**
         * Base declares tick(int), the method the scan looks for.
         */
        static class Base {
            void tick(int time) {
            }
        }

        static class Plain extends Base {
        }

        static class Ticking extends Plain {
            @Override
            void tick(int time) {
            }
        }

        static class Overloaded extends Base {
            void tick(String reason) {
            }
        }

        static boolean overrides(Class<?> type) {
            // Asks whether the given type overrides tick(int) relative to Base.
            return ReflectionUtil.hasMethodOverride(type, Base.class, false, "tick", int.class);
        }

        static void overrideIsFoundByNameAndParameters() {
            assertTrue(overrides(Ticking.class), "declared by the class itself");
            assertFalse(overrides(Plain.class));
            // tick(String) shares only the name, and the scan also matches on parameter types.
            assertFalse(overrides(Overloaded.class), "same name, other parameters");
            // The base's own declaration is not an override of itself.
            assertFalse(overrides(Base.class));

            CoOConfig.radiumNoThrowMethodOverrideScan = false;
            assertTrue(overrides(Ticking.class));
            assertFalse(overrides(Overloaded.class));
            CoOConfig.radiumNoThrowMethodOverrideScan = true;
        }
    }
}

/*
 * Checks Balm's config lookups with CoOConfig.balmCacheConfigIdentifier on and off. Two empty
 * nested classes serve as distinct config types. One test sets an active config for one type on an
 * anonymous AbstractBalmConfig and reads it back. The other asks ConfigReflection for each type's
 * identifier, asking the first type again after the second, so an answer kept for one type must
 * not leak to another. Both switch the shared flag off and on again without a finally block.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.blay09.mods.balm.api.network.ConfigReflection;
import net.blay09.mods.balm.common.config.AbstractBalmConfig;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Balm answers a config's identifier and its active copy from what it already holds, fresh for each type. */
class BalmTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "balm");
        new Game().start();
    }

    @Test
    void activeConfigIsTheOneSetForItsType() {
        Scenes.activeConfigIsTheOneSetForItsType();
    }

    @Test
    void eachConfigTypeKeepsItsOwnIdentifier() {
        Scenes.eachConfigTypeKeepsItsOwnIdentifier();
    }

    static final class Scenes {
        /**
         * Only the class matters. The expected identifier is namespace "com" plus the lower-cased
         * simple name, so WaystonesConfig gives com:waystonesconfig.
         */
        static final class WaystonesConfig {
        }

        static final class BackpacksConfig {
        }

        static void activeConfigIsTheOneSetForItsType() {
            // An empty anonymous subclass, because AbstractBalmConfig cannot be instantiated
            // directly.
            AbstractBalmConfig configs = new AbstractBalmConfig() {
            };
            WaystonesConfig synced = new WaystonesConfig();
            configs.setActiveConfig(WaystonesConfig.class, synced);
            assertSame(synced, configs.getActiveConfig(WaystonesConfig.class));
            // A type that never had setActiveConfig called gets null, not the config set for
            // another type.
            assertNull(configs.getActiveConfig(BackpacksConfig.class), "none set for this type");
            CoOConfig.balmCacheConfigIdentifier = false;
            // With the flag off, the lookup must still return the same instance that was set.
            assertSame(synced, configs.getActiveConfig(WaystonesConfig.class));
            CoOConfig.balmCacheConfigIdentifier = true;
        }

        static void eachConfigTypeKeepsItsOwnIdentifier() {
            assertEquals(ResourceLocation.fromNamespaceAndPath("com", "waystonesconfig"), ConfigReflection.getIdentifier(WaystonesConfig.class));
            assertEquals(ResourceLocation.fromNamespaceAndPath("com", "backpacksconfig"), ConfigReflection.getIdentifier(BackpacksConfig.class));
            // Asking for WaystonesConfig again after BackpacksConfig proves each type keeps its
            // own identifier rather than the most recent one.
            assertEquals(ResourceLocation.fromNamespaceAndPath("com", "waystonesconfig"), ConfigReflection.getIdentifier(WaystonesConfig.class));
            CoOConfig.balmCacheConfigIdentifier = false;
            // With the flag off, the identifier computed the other way must equal the one given
            // with it on.
            assertEquals(ResourceLocation.fromNamespaceAndPath("com", "backpacksconfig"), ConfigReflection.getIdentifier(BackpacksConfig.class));
            CoOConfig.balmCacheConfigIdentifier = true;
        }
    }
}

/*
 * Calls Shoulder Surfing's private static isAdaptiveItemStack by reflection, with an item id and a
 * list of id patterns, checking that each pattern matches only its own item. Patterns are repeated
 * across calls with CoOConfig.shouldersurfingPatternMemo on, so a reused pattern must still match
 * correctly. A final call with the memo off checks the other path still rejects a mismatch.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.exopandora.shouldersurfing.client.event.handler.ComputePlayerAimStateEventHandlerImpl;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Shoulder Surfing's adaptive item ids are parsed once each and still match only their own item. */
class ShoulderSurfingTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "shouldersurfing");
        new Game().start();
    }

    @Test
    void adaptiveItemIdsMatchTheirOwnItem() throws Exception {
        Scenes.adaptiveItemIdsMatchTheirOwnItem();
    }

    static final class Scenes {
        static void adaptiveItemIdsMatchTheirOwnItem() throws Exception {
            // The method takes a ResourceLocation and a List, and is looked up with those
            // parameter types.
            Method adaptive = ComputePlayerAimStateEventHandlerImpl.class.getDeclaredMethod("isAdaptiveItemStack", ResourceLocation.class, List.class);
            adaptive.setAccessible(true);
            ResourceLocation bow = ResourceLocation.withDefaultNamespace("bow");
            ResourceLocation crossbow = ResourceLocation.withDefaultNamespace("crossbow");
            // The method is static, so invoke gets null as its receiver.
            assertEquals(true, adaptive.invoke(null, bow, List.of("minecraft:bow")));
            // A pattern already used for bow must not match crossbow.
            assertEquals(false, adaptive.invoke(null, crossbow, List.of("minecraft:bow")));
            assertEquals(true, adaptive.invoke(null, crossbow, List.of("minecraft:bow", "minecraft:crossbow")));
            // Switched off for one call, then back on so later tests run with the memo.
            CoOConfig.shouldersurfingPatternMemo = false;
            assertEquals(false, adaptive.invoke(null, bow, List.of("minecraft:crossbow")));
            CoOConfig.shouldersurfingPatternMemo = true;
        }
    }
}

/*
 * Checks that an item stack leaves Quark's captured-attributes field empty until it is needed. A
 * fresh stack holds null, and the field is filled either when its getter is called or when potion
 * attributes are captured into it. Reflection reads the field directly so that no getter runs
 * first and fills it.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Field;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.world.item.ItemStack;

/** A stack gets Quark's captured-attributes map only when something reads or fills it. */
class QuarkTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "quark");
        new Game().start();
    }

    @Test
    void capturedAttributesAreMadeOnFirstUse() throws Exception {
        Scenes.capturedAttributesAreMadeOnFirstUse();
    }

    static final class Scenes {
        static void capturedAttributesAreMadeOnFirstUse() throws Exception {
            Field field = ItemStack.class.getDeclaredField("capturedAttributes");
            // Lets reflection read the field whatever its declared access.
            field.setAccessible(true);
            ItemStack read = new ItemStack();
            assertNull(field.get(read));
            // The getter hands back a map even though the field was null before.
            assertNotNull(read.quark$getCapturedAttributes());
            ItemStack filled = new ItemStack();
            // Capturing an empty list is enough to fill the field.
            filled.quark$capturePotionAttributes(java.util.List.of());
            assertNotNull(field.get(filled));
        }
    }
}

/*
 * Checks Placebo's component hash. The function built from a list of component types hashes the
 * values present on a stack, in the order the types were given, and skips any type the stack
 * lacks. It reads the stack again on every call.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.shadowsoffire.placebo.util.CachedObject;

import java.util.Arrays;
import java.util.function.ToIntFunction;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Placebo: a stack's component hash is the hash of its present values of the given types, read at each call. */
class PlaceboTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "placebo");
        new Game().start();
    }

    @Test
    void hashLeavesOutAbsentComponents() {
        Scenes.hashLeavesOutAbsentComponents();
    }

    static final class Scenes {
        /**
         * Three distinct component types; only their identity matters for which values a stack
         * holds.
         */
        static final DataComponentType<String> NAME = new DataComponentType<>() {};
        static final DataComponentType<Integer> DAMAGE = new DataComponentType<>() {};
        static final DataComponentType<Integer> CHARGES = new DataComponentType<>() {};

        static void hashLeavesOutAbsentComponents() {
            ItemStack stack = new ItemStack(new Item());
            stack.set(NAME, "Edge");
            stack.set(CHARGES, 3);
            ToIntFunction<ItemStack> hash = CachedObject.hashComponents(NAME, DAMAGE, CHARGES);
            // DAMAGE is absent, so only NAME and CHARGES go in, in argument order: the hash of
            // "Edge" and then 3.
            assertEquals(Arrays.hashCode(new Object[] {"Edge", 3}), hash.applyAsInt(stack));
            stack.set(DAMAGE, 7);
            // Once DAMAGE is set, the same function object includes 7 between the other two
            // values, so nothing was kept from the first call.
            assertEquals(Arrays.hashCode(new Object[] {"Edge", 7, 3}), hash.applyAsInt(stack), "the stack is read again");

            CoOConfig.placeboHashComponents = false;
            // With the switch off, a freshly built function must give the same hash.
            assertEquals(Arrays.hashCode(new Object[] {"Edge", 7, 3}), CachedObject.hashComponents(NAME, DAMAGE, CHARGES).applyAsInt(stack));
            CoOConfig.placeboHashComponents = true;
        }
    }
}

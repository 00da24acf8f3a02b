package com.wellevo.collections_of_optimizations.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * Shared memo, per tool action, of the items listed by ingredient values while a pass is active.
 */
public final class FdToolActionPass {
    private static final Object LOCK = new Object();
    /** Guarded by {@link #LOCK}. */
    private static int depth;
    /** Non-null exactly while {@link #depth} {@code > 0}. */
    private static volatile Map<ItemAbility, List<Item>> matched;

    private FdToolActionPass() {}

    /**
     * Passes nest: only the outermost enter creates the memo, and nested passes share it.
     */
    public static void enter() {
        synchronized (LOCK) {
            if (depth++ == 0) matched = new ConcurrentHashMap<>();
        }
    }

    public static void leave() {
        synchronized (LOCK) {
            // Each enter needs exactly one leave; only the last leave drops the memo.
            if (--depth == 0) matched = null;
        }
    }

    /**
     * @return the original values, recorded on first use during an active pass; on later uses, values rebuilt from
     *     the recorded items that can perform the action; outside a pass, {@code original} unchanged.
     */
    public static Stream<? extends Ingredient.Value> values(ItemAbility action, Stream<? extends Ingredient.Value> original) {
        // Read the volatile field once so a concurrent leave cannot null it between the check and
        // the use.
        Map<ItemAbility, List<Item>> pass = matched;
        if (pass == null || action == null) return original;
        List<Item> items = pass.get(action);
        if (items == null) {
            // The original stream is consumed here, so every return below hands back a new stream.
            List<? extends Ingredient.Value> values = original.toList();
            // only plain item values are recorded; anything else passes through unchanged
            List<Item> found = new ArrayList<>(values.size());
            for (Ingredient.Value value : values) {
                // A non-item value stops recording for this call, leaving the action unrecorded so
                // the next call tries again.
                if (!(value instanceof Ingredient.ItemValue)) return values.stream();
                for (ItemStack stack : value.getItems()) found.add(stack.getItem());
            }
            // If two threads record the same action at once, the first list wins; each still
            // returns its own values.
            pass.putIfAbsent(action, List.copyOf(found));
            return values.stream();
        }
        // rebuild the values from the recorded items, keeping those that can perform the action
        List<Ingredient.Value> values = new ArrayList<>(items.size());
        for (Item item : items) {
            // A fresh stack of the bare item, so counts or tags on the recorded stacks are not
            // carried over.
            ItemStack stack = new ItemStack(item);
            if (stack.canPerformAction(action)) values.add(new Ingredient.ItemValue(stack));
        }
        return values.stream();
    }
}

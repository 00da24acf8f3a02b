/*
 * Memoizes Punchy's two spear checks in PunchyMemos. isSpearClass is keyed by the item's runtime
 * class and isSpearId by the item instance. Each wrapper skips the memo when the flag is off or
 * the item is null. A null Boolean from the memo counts as a miss, and the computed answer is
 * stored after the original call.
 */
package com.wellevo.collections_of_optimizations.mixin.punchy;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.PunchyMemos;

import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;

import punchy.client.render.ToolKindResolver;

@Mixin(value = ToolKindResolver.class, remap = false)
public abstract class MixinPunchySpearChecks {

    // Memoizes the answer per item class.
    @WrapMethod(method = "isSpearClass", require = 0)
    private static boolean coo$memoSpearClass(Item item, Operation<Boolean> original) {
        // A null item has no class to key on, so it goes straight to the original.
        if (!CoOConfig.punchyMemoSpearChecks || item == null) {
            return original.call(item);
        }
        // Keying by runtime class means all items of one class share a single answer. For example,
        // two items of the same class trigger only one real check.
        Class<?> type = item.getClass();
        Boolean cached = PunchyMemos.spearClass(type);
        if (cached != null) return cached;

        boolean result = original.call(item);
        PunchyMemos.rememberSpearClass(type, result);
        return result;
    }

    // Memoizes the answer per item.
    @WrapMethod(method = "isSpearId", require = 0)
    private static boolean coo$memoSpearId(Item item, Operation<Boolean> original) {
        if (!CoOConfig.punchyMemoSpearChecks || item == null) {
            return original.call(item);
        }
        Boolean cached = PunchyMemos.spearId(item);
        if (cached != null) return cached;

        boolean result = original.call(item);
        PunchyMemos.rememberSpearId(item, result);
        return result;
    }
}

/*
 * Caches the result of PunchyConfig.findBlacklistMatch for the two most recent calls. The HEAD
 * hook looks for a slot whose four identity keys all match the current call. On a hit it returns
 * that slot's stored String and cancels the original lookup, so the RETURN hook does not run for
 * it. On a miss the original runs, and the RETURN hook writes its result into the slot named by
 * coo$next. Both hooks do nothing when the flag is off, the stack is null or DATA is null. Because
 * DATA and DATA.itemBlacklist are part of the key, a replaced config object or list causes a miss.
 */
package com.wellevo.collections_of_optimizations.mixin.punchy;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import punchy.config.PunchyConfig;

@Mixin(targets = "punchy.config.PunchyConfig", remap = false)
public abstract class MixinPunchyBlacklistCache {

    @Shadow
    private static PunchyConfig.Data DATA;

    // Two cache slots, four identity keys each: stack, tag, config data, blacklist.
    @Unique
    private static final Object[] coo$keys = new Object[8];

    /**
     * Holds one result per slot, indexed by slot number. A null result is cached and returned like
     * any other value.
     */
    @Unique
    private static final String[] coo$results = new String[2];

    // Slot to overwrite next; alternates between 0 and 1.
    @Unique
    private static int coo$next;

    @Inject(
            method = "findBlacklistMatch",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void coo$cachedMatch(ItemStack stack, CallbackInfoReturnable<String> cir) {
        if (!CoOConfig.punchyCacheBlacklistMatch || stack == null || DATA == null) {
            return;
        }

        Object list = DATA.itemBlacklist;
        // Read on every call and compared by reference. If stack.m_41783_() now gives a different
        // object than when the slot was stored, the slot misses.
        Object tag = stack.m_41783_();
        for (int slot = 0; slot < 2; slot++) {
            int base = slot * 4;
            // Example: slot 1 uses coo$keys[4..7] and coo$results[1]. A slot never written holds
            // null keys, and these can never equal the non-null stack, so an empty slot cannot
            // produce a false hit.
            if (coo$keys[base] == stack && coo$keys[base + 1] == tag && coo$keys[base + 2] == DATA && coo$keys[base + 3] == list) {
                cir.setReturnValue(coo$results[slot]);
                return;
            }
        }
    }

    @Inject(
            method = "findBlacklistMatch",
            at = @At("RETURN"),
            require = 0
    )
    private static void coo$rememberMatch(ItemStack stack, CallbackInfoReturnable<String> cir) {
        if (!CoOConfig.punchyCacheBlacklistMatch || stack == null || DATA == null) {
            return;
        }

        int slot = coo$next;
        // XOR with 1 flips 0 to 1 and 1 to 0. Two misses in a row fill both slots, and a third
        // overwrites the older of the two.
        coo$next = slot ^ 1;
        int base = slot * 4;
        coo$keys[base] = stack;
        coo$keys[base + 1] = stack.m_41783_();
        coo$keys[base + 2] = DATA;
        coo$keys[base + 3] = DATA.itemBlacklist;
        coo$results[slot] = cir.getReturnValue();
    }
}

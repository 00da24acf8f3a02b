package com.wellevo.collections_of_optimizations.mixin.goetyawaken;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ClientTickStamp;

import java.lang.ref.WeakReference;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;

/**
 * goetyawaken — {@code TransfigurationFocus.getActiveStack}: for the local player the result is
 * computed at most once per client tick stamp and reused for further calls in the same tick.
 * Other entities always go through the original lookup.
 */
@Pseudo
@Mixin(targets = "com.k1sak1.goetyawaken.common.items.magic.TransfigurationFocus", remap = false)
public abstract class MixinGoetyAwakenGlowStack {

    /**
     * Held weakly so the cache never keeps a discarded player alive; a cleared reference reads
     * null, which never equals a live entity, so the next call looks up again.
     */
    @Unique
    private static WeakReference<LivingEntity> coo$holder = new WeakReference<>(null);
    @Unique
    private static ItemStack coo$stack = ItemStack.EMPTY;
    /**
     * Starting at Integer.MIN_VALUE makes the first call differ from the stamp.
     */
    @Unique
    private static int coo$stamp = Integer.MIN_VALUE;

    @WrapMethod(method = "getActiveStack", require = 0)
    private static ItemStack coo$lookUpOncePerTick(LivingEntity entity, Operation<ItemStack> original) {
        if (!CoOConfig.goetyawakenScanOncePerTick || !(entity instanceof LocalPlayer)) {
            return original.call(entity);
        }
        int tick = ClientTickStamp.current();
        // Both the stamp and the entity must match, so a different LocalPlayer instance within the
        // same tick gets its own lookup.
        if (tick != coo$stamp || coo$holder.get() != entity) {
            coo$stack = original.call(entity);
            coo$holder = new WeakReference<>(entity);
            coo$stamp = tick;
        }
        return coo$stack;
    }
}

/*
 * Wraps FreezingAnimation.isValid so that, when the config flag is on, the original check runs at
 * most once per player per tick value. The result is kept on the player itself through the
 * NeaFreezeMemo slot that MixinPlayerFreezeMemoSlot adds to AbstractClientPlayer. With the flag
 * off, every call goes straight to the original.
 */
package com.wellevo.collections_of_optimizations.mixin.notenoughanimations;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.NeaFreezeMemo;

import dev.tr7zw.notenoughanimations.access.PlayerData;
import dev.tr7zw.notenoughanimations.animations.fullbody.FreezingAnimation;

import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = FreezingAnimation.class, remap = false)
public abstract class MixinFreezingAnimationTickMemo {

    @WrapMethod(method = "isValid")
    private boolean coo$oncePerTick(AbstractClientPlayer entity, PlayerData data, Operation<Boolean> original) {
        if (!CoOConfig.notenoughanimationsFreezeCheckPerTick) {
            return original.call(entity, data);
        }

        // The cast holds because MixinPlayerFreezeMemoSlot makes AbstractClientPlayer implement
        // NeaFreezeMemo.
        NeaFreezeMemo memo = (NeaFreezeMemo) entity;
        // tickCount is the cache key, so a later call on the same tick is served from the slot.
        int tick = entity.tickCount;

        // Reuse the result already computed for this player on the current tick.
        if (memo.coo$freezeTick() == tick) {
            return memo.coo$freezeValue() == 1;
        }

        boolean value = original.call(entity, data);
        // Stores the result as 1 or 0, which the read above turns back into a boolean by comparing
        // with 1.
        memo.coo$setFreeze(tick, (byte) (value ? 1 : 0));
        return value;
    }
}

/*
 * Wraps the CompoundTag.getBoolean call inside another mixin's ServerLevel onTick handler, which
 * is targeted through MixinSquared. For each entity it remembers the tag object that last answered
 * true, storing it through EntityNbtMemo. A later call with that same tag returns true without
 * reading it. When doespotatotickRememberUpdateFix is off, every call goes straight to the
 * original.
 */
package com.wellevo.collections_of_optimizations.mixin.doespotatotick;

import com.bawnorton.mixinsquared.TargetHandler;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.EntityNbtMemo;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = ServerLevel.class, priority = 1500)
public abstract class MixinServerLevelUpdateFixMemo {
    @TargetHandler(
            mixin = "me.kall.doespotatotick.mixin.impl.ServerLevelMixin",
            name = "onTick"
    )
    @WrapOperation(
            method = "@MixinSquared:Handler",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/nbt/CompoundTag;getBoolean(Ljava/lang/String;)Z"
            ),
            require = 0,
            remap = false
    )
    private boolean coo$rememberUpdateFix(
            final CompoundTag data,
            final String key,
            final Operation<Boolean> original,
            @Local(argsOnly = true) final Entity entity
    ) {
        if (!CoOConfig.doespotatotickRememberUpdateFix) {
            return original.call(data, key);
        }

        // The cast requires the entity to carry the EntityNbtMemo interface.
        var memo = (EntityNbtMemo) entity;
        // This is an identity check: only the very same tag instance hits the memo, and an equal
        // but separate tag is read again. The key is not part of the check.
        if (memo.coo$updateFixedTag() == data) {
            return true;
        }

        boolean fixed = original.call(data, key);
        // Only true answers are stored. A false answer is asked again next time, and the memo then
        // holds the latest tag that said true.
        if (fixed) {
            memo.coo$updateFixedTag(data);
        }
        return fixed;
    }
}

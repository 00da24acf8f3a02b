/*
 * When createSkipIdleBehaviourTicks is on, swaps the Consumer that SmartBlockEntity.tick hands to
 * forEachBehaviour for CreateBehaviourTicks.TICK_ACTIVE. Otherwise Create's own action stays in
 * place. Because of require = 0, a missing call site leaves tick unchanged instead of failing to
 * load.
 */
package com.wellevo.collections_of_optimizations.mixin.create;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.CreateBehaviourTicks;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.function.Consumer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(targets = "com.simibubi.create.foundation.blockEntity.SmartBlockEntity", remap = false)
public abstract class MixinSmartBlockEntityIdleBehaviours {
    @ModifyArg(
            method = "tick",
            at = @At(value = "INVOKE", target = "Lcom/simibubi/create/foundation/blockEntity/SmartBlockEntity;forEachBehaviour(Ljava/util/function/Consumer;)V"),
            require = 0
    )
    private Consumer<BlockEntityBehaviour> coo$tickActiveBehaviours(Consumer<BlockEntityBehaviour> action) {
        // The option is checked on each tick call, not once at load.
        return CoOConfig.createSkipIdleBehaviourTicks ? CreateBehaviourTicks.TICK_ACTIVE : action;
    }
}

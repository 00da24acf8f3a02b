/*
 * Routes three kinds of values built while GeckoLib assembles a keyframe stack through GeckoShare:
 * each parsed Molang value, each new Constant and each new Keyframe. Each hook reads
 * CoOConfig.geckolibShareAnimationData on every call, so the flag decides per value whether the
 * GeckoShare result or the freshly made object goes into the stack. The hooks share no state in
 * this class.
 */
package com.wellevo.collections_of_optimizations.mixin.geckolib;

import com.eliotlash.mclib.math.Constant;
import com.eliotlash.mclib.math.IValue;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.GeckoShare;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import software.bernie.geckolib.core.keyframe.Keyframe;
import software.bernie.geckolib.core.molang.expressions.MolangValue;
import software.bernie.geckolib.loading.json.typeadapter.BakedAnimationsAdapter;

/**
 * Applies {@link GeckoShare} value sharing to the keyframe-stack build in
 * {@link BakedAnimationsAdapter#buildKeyframeStack}. Each hook passes the value
 * produced by the original expression through {@link GeckoShare}. Returns the
 * value unchanged when the sharing flag is off.
 */
@Mixin(value = BakedAnimationsAdapter.class, remap = false)
public abstract class MixinBakedAnimationsAdapterShare {

    /**
     * Takes the result of each MolangParser.parseJson call in buildKeyframeStack; require = 0 lets
     * the mixin apply without error when no such call is found.
     */
    @ModifyExpressionValue(
            method = "buildKeyframeStack",
            at = @At(value = "INVOKE",
                    target = "Lsoftware/bernie/geckolib/core/molang/MolangParser;parseJson(Lcom/google/gson/JsonElement;)Lsoftware/bernie/geckolib/core/molang/expressions/MolangValue;"),
            require = 0)
    private MolangValue coo$shareValue(MolangValue made) {
        return CoOConfig.geckolibShareAnimationData ? GeckoShare.value(made) : made;
    }

    /**
     * Receives every Constant constructed in buildKeyframeStack right after construction, before
     * the method uses it.
     */
    @ModifyExpressionValue(
            method = "buildKeyframeStack",
            at = @At(value = "NEW", target = "com/eliotlash/mclib/math/Constant"),
            require = 0)
    private Constant coo$shareConstant(Constant made) {
        return CoOConfig.geckolibShareAnimationData ? GeckoShare.constant(made) : made;
    }

    /**
     * Same pattern for each Keyframe constructed there, typed as Keyframe of IValue.
     */
    @ModifyExpressionValue(
            method = "buildKeyframeStack",
            at = @At(value = "NEW", target = "software/bernie/geckolib/core/keyframe/Keyframe"),
            require = 0)
    private Keyframe<IValue> coo$shareKeyframe(Keyframe<IValue> made) {
        return CoOConfig.geckolibShareAnimationData ? GeckoShare.keyframe(made) : made;
    }
}

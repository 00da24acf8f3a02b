package com.wellevo.collections_of_optimizations.mixin.fwa;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.core.FwaFastQuads;
import com.wellevo.collections_of_optimizations.core.FwaLod;

import fr.madu59.fwa.Animations;
import fr.madu59.fwa.FancyWorldAnimationsClient;
import fr.madu59.fwa.anims.Animation;
import fr.madu59.fwa.rendering.AnimationRenderingContext;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * LOD hooks around Fancy World Animations' client renderer: the sections iterated by render are filtered by
 * FwaLod, each non-shadow render pass starts a new LOD and fast-quad frame, block and block-entity rendering
 * cancellation is adjusted by the animation's LOD state, and renderAnimation is skipped where FwaLod decides so
 * for infinite animations.
 */
@Mixin(value = FancyWorldAnimationsClient.class, remap = false)
public abstract class MixinFwaLod {

    /**
     * render loops over entrySet. Wrapping that one call swaps in the filtered set without
     * touching the loop.
     */
    @WrapOperation(method = "render", at = @At(value = "INVOKE", target = "Lfr/madu59/fwa/Animations;entrySet()Ljava/util/Set;"), remap = false)
    private static Set<Map.Entry<Long, Animations.Bucket>> coo$skipIdleSections(Animations animations, Operation<Set<Map.Entry<Long, Animations.Bucket>>> original) {
        Set<Map.Entry<Long, Animations.Bucket>> all = original.call(animations);
        // With LOD off, every section passes through and FwaLod.changed() is called on each render
        // call.
        if (!FwaLod.enabled) {
            FwaLod.changed();
            return all;
        }
        // Only the sections FwaLod returns are iterated this pass.
        return FwaLod.activeSections(all);
    }

    @Inject(method = "render", at = @At("HEAD"), remap = false)
    private static void coo$frame(AnimationRenderingContext context, CallbackInfo ci) {
        // Shadow passes do not start a frame, so the LOD frame and fast-quad buffers advance once
        // per non-shadow render.
        if (!context.isShadow()) {
            FwaLod.beginFrame(context.getCameraPos());
            FwaFastQuads.newFrame();
        }
    }

    // Block rendering stays cancelled unless FwaLod decides to mesh an infinite animation at this position.
    @ModifyReturnValue(method = "shouldCancelBlockRendering", at = @At("RETURN"), remap = false)
    private static boolean coo$bakeFar(boolean cancel, BlockPos pos) {
        // Only a cancellation is ever lifted. A render the original allows is never cancelled
        // here.
        if (!FwaLod.enabled || !cancel) return cancel;
        Animation animation = FancyWorldAnimationsClient.animations.getAt(pos);
        // Rendering is let through only for an infinite animation at pos whose meshDecision
        // returns true.
        return animation == null || !animation.hasInfiniteAnimation() || !FwaLod.meshDecision((FwaLod.State) animation, pos);
    }

    // Block-entity rendering is let through for animations in LOD state 2.
    @ModifyReturnValue(method = "shouldCancelBlockEntityRendering", at = @At("RETURN"), remap = false)
    private static boolean coo$showFarBlockEntity(boolean cancel, BlockPos pos) {
        if (!FwaLod.enabled || !cancel) return cancel;
        Animation animation = FancyWorldAnimationsClient.animations.getAt(pos);
        // No animation at pos keeps the cancel.
        return animation == null || ((FwaLod.State) animation).coo$lodState() != 2;
    }

    @Inject(method = "renderAnimation", at = @At("HEAD"), cancellable = true, remap = false)
    private static void coo$skipBaked(Animation animation, AnimationRenderingContext context, CallbackInfo ci) {
        // Only infinite animations can be skipped. Finite ones always run the original
        // renderAnimation.
        if (FwaLod.enabled && animation.hasInfiniteAnimation()
                && FwaLod.skipRender((FwaLod.State) animation, animation.getPos(), animation.getBoundingBox())) {
            ci.cancel();
        }
    }
}

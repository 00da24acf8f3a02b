package com.wellevo.collections_of_optimizations.mixin.hexerei;

import com.wellevo.collections_of_optimizations.core.LazyModelSwaps;

import java.util.Map;
import java.util.function.Function;

import net.joefoxe.hexerei.block.connected.ModelSwapper;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands Hexerei's model swaps to {@link LazyModelSwaps}; a swap it defers is
 * skipped here.
 */
@Mixin(value=ModelSwapper.class, remap=false)
public abstract class MixinHexereiLazyModelSwaps {

    // require=0 so a missing target is a no-op, never a startup crash.
    @Inject(method="swapModels(Ljava/util/Map;Lnet/minecraft/client/resources/model/ModelResourceLocation;Ljava/util/function/Function;)V",
        at=@At("HEAD"), cancellable=true, require=0)
    private static void coo$deferSwap(Map<ResourceLocation, BakedModel> modelRegistry, ModelResourceLocation location,
                                      Function<BakedModel, ? extends BakedModel> factory, CallbackInfo ci) {
        if (LazyModelSwaps.defer(modelRegistry, location, factory)) {
            ci.cancel();
        }
    }
}

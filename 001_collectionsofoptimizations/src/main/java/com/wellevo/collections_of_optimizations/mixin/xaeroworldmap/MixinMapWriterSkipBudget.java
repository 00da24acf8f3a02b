/*
 * Refills coo$skipsLeft at the head of every onRender. Each writeMap call inside onRender that
 * returns true is then counted against it. Once the allowance is used up, further true results are
 * turned into false until the next refill.
 */
package com.wellevo.collections_of_optimizations.mixin.xaeroworldmap;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.map.MapProcessor;
import xaero.map.MapWriter;
import xaero.map.gui.GuiMap;

// Hand each render pass an allowance of skipped chunks, proportional to the time
// since the last pass and clamped to 32..800. The allowance is unlimited when the
// feature is off, the world map screen is open or fast writing is forced.
@Mixin(value = MapWriter.class, remap = false)
public abstract class MixinMapWriterSkipBudget {

    @Shadow private MapProcessor mapProcessor;

    @Unique private long coo$lastPass;
    @Unique private int coo$skipsLeft;

    @Inject(method = "onRender", at = @At("HEAD"), require = 0)
    private void coo$refillSkips(CallbackInfo ci) {
        int perMilli = CoOConfig.xaeroworldmapSkippedChunksPerMilli;
        long now = System.nanoTime();
        // The allowance is the elapsed milliseconds times the per-millisecond rate. Example with 2
        // per millisecond: 30 ms since the last pass allows 60, and 5 ms gives 10, which the clamp
        // raises to 32.
        double millis = (now - coo$lastPass) / 1e6;
        coo$lastPass = now;
        coo$skipsLeft = perMilli <= 0 || (Object) Minecraft.getInstance().screen instanceof GuiMap || mapProcessor.isForceFastWritingConfig()
                ? Integer.MAX_VALUE
                : (int) Mth.clamp(millis * perMilli, 32.0, 800.0);
    }

    @ModifyExpressionValue(method = "onRender",
            at = @At(value = "INVOKE", target = "Lxaero/map/MapWriter;writeMap(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/Registry;DDDLnet/minecraft/core/Registry;Lxaero/map/biome/BiomeColorCalculator;Lxaero/map/region/OverlayManager;ZZZZZLnet/minecraft/core/BlockPos$MutableBlockPos;Lxaero/map/biome/BlockTintProvider;ILxaero/map/region/MapUpdateFastConfig;)Z"),
            require = 0)
    private boolean coo$countSkippedChunk(boolean skipped) {
        // The predecrement runs only on true results because of the short circuit. With 32 left,
        // true results 1 to 31 pass and the 32nd and later become false until the next refill.
        return skipped && --coo$skipsLeft > 0;
    }
}

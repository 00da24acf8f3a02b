/*
 * Two hooks on checkBiome share a cache keyed by the condition array and this area's biome. The
 * HEAD hook returns a stored answer and cancels the body; on a miss the body runs and the RETURN
 * hook stores its result. Both hooks apply the same three guards, so a call that bypasses the read
 * also skips the write.
 */
package com.wellevo.collections_of_optimizations.mixin.ambientsounds;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.AmbientBiomeMatchCache;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import team.creative.ambientsounds.condition.BiomeCondition;
import team.creative.ambientsounds.environment.BiomeEnvironment;

/**
 * Memoizes {@link team.creative.ambientsounds.environment.BiomeEnvironment.BiomeArea#checkBiome}
 * per condition array and biome, on the client thread only. See {@link AmbientBiomeMatchCache}.
 */
@Mixin(value = BiomeEnvironment.BiomeArea.class, remap = false)
public abstract class MixinBiomeArea {

    @Shadow
    @Final
    public Holder<Biome> biome;

    @Inject(method = "checkBiome", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$readMemo(BiomeCondition[] conditions, CallbackInfoReturnable<Boolean> cir) {
        if (!CoOConfig.ambientsoundsMemoBiomeMatch || conditions == null) return;
        // Calls off the client thread run the original check without the cache.
        if (!Minecraft.getInstance().isSameThread()) return;
        // A null means no entry; a stored false comes back as Boolean.FALSE and is returned just
        // like true.
        Boolean cached = AmbientBiomeMatchCache.get(conditions, biome);
        if (cached != null) cir.setReturnValue(cached);
    }

    @Inject(method = "checkBiome", at = @At("RETURN"), require = 0)
    private void coo$storeMemo(BiomeCondition[] conditions, CallbackInfoReturnable<Boolean> cir) {
        if (!CoOConfig.ambientsoundsMemoBiomeMatch || conditions == null) return;
        if (!Minecraft.getInstance().isSameThread()) return;
        // getReturnValueZ reads the primitive boolean that the original body produced.
        AmbientBiomeMatchCache.put(conditions, biome, cir.getReturnValueZ());
    }
}

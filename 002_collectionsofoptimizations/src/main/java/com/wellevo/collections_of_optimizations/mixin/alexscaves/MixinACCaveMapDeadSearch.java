/*
 * Hooks the start of the cave biome map worker's hasWork check. When the config flag is on, the
 * worker is not yet complete, and its target biome is disabled completely outside the
 * alex_caves_dimensions namespace, the hook finishes the worker at once and reports that there is
 * no work. In every other case the original check runs unchanged, and require = 0 lets loading
 * continue if the target method is absent.
 */
package com.wellevo.collections_of_optimizations.mixin.alexscaves;

import com.github.alexmodguy.alexscaves.server.config.BiomeGenerationConfig;
import com.github.alexmodguy.alexscaves.server.level.map.CaveBiomeMapWorldWorker;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Ends a cave map search whose target biome is disabled completely, since such a search can
 * never find it. Levels in the {@code alex_caves_dimensions} namespace keep searching.
 * The worker is finished with no position and reports that it has no more work.
 */
@Mixin(value = CaveBiomeMapWorldWorker.class, remap = false)
public abstract class MixinACCaveMapDeadSearch {

    @Shadow
    private ServerLevel serverLevel;

    @Shadow
    private ResourceKey<Biome> biomeResourceKey;

    @Shadow
    private boolean complete;

    @Shadow
    public abstract void onWorkComplete(BlockPos spawnPos);

    @Inject(method = "hasWork", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$endSearchForDisabledBiome(CallbackInfoReturnable<Boolean> cir) {
        if (CoOConfig.alexscavesSkipDeadCaveMaps && !complete && BiomeGenerationConfig.isBiomeDisabledCompletely(biomeResourceKey)
                && !"alex_caves_dimensions".equals(serverLevel.dimension().location().getNamespace())) {
            // Passing null finishes the search with no position found.
            onWorkComplete(null);
            // Setting the return value cancels the rest of hasWork for this call, so the worker's
            // normal search step is skipped.
            cir.setReturnValue(false);
        }
    }
}

/*
 * Memoizes per-Block transformer lookups. getTransformer reads the Entry stored on the Block and
 * returns its value when the entry's epoch matches the current one; otherwise it loads and stores
 * a new Entry. invalidateCache increments a shared epoch counter, so every stored Entry goes stale
 * at once without touching any Block.
 */
package com.wellevo.collections_of_optimizations.mixin.elysiumapi;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ElysiumTransformerHolder;

import net.jadenxgamer.elysium_api.impl.core.datadriven.block.properties_transformer.BlockPropertiesTransformer;
import net.jadenxgamer.elysium_api.impl.core.datadriven.block.properties_transformer.BlockPropertiesTransformerHelper;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Caches the result of {@code BlockPropertiesTransformerHelper.getTransformer(block)} per Block,
 * so repeated lookups skip {@code loadAndMergeTransformers}.
 *
 * <p>Each cached entry carries an epoch; {@code invalidateCache} bumps the epoch, which makes
 * every older entry stale.
 */
@Mixin(value = BlockPropertiesTransformerHelper.class, remap = false)
public abstract class MixinPropertiesTransformerFastLookup {

    @Unique
    private static volatile int coo$epoch = 0;

    /**
     * Sentinel stored in place of a null result, so a cached "no transformer" is told apart from
     * an empty slot.
     */
    @Unique
    private static final Object COO$NONE = new Object();

    @Shadow
    private static BlockPropertiesTransformer loadAndMergeTransformers(Block block) {
        throw new AssertionError();
    }

    /**
     * @reason Fast-lookup override.
     */
    @Overwrite
    public static BlockPropertiesTransformer getTransformer(Block block) {
        // With no running server, nothing is loaded or cached and null is returned.
        if (ServerLifecycleHooks.getCurrentServer() == null) { return null; }

        // The epoch is read before loading. If invalidateCache runs during the load, for example
        // moving the epoch from 3 to 4, the result computed under 3 is still returned but is not
        // stored.
        int epoch = coo$epoch;
        ElysiumTransformerHolder holder = (ElysiumTransformerHolder) block;

        // Disabling the option skips only this read; loaded results are still stored below.
        if (CoOConfig.elysiumapiFastTransformerLookup
                && holder.coo$getElysiumTransformer() instanceof ElysiumTransformerHolder.Entry entry
                && entry.epoch() == epoch) {
            Object val = entry.value();
            return val == COO$NONE ? null : (BlockPropertiesTransformer) val;
        }

        BlockPropertiesTransformer result = loadAndMergeTransformers(block);
        // The server is checked again because it may have stopped while the load ran.
        if (ServerLifecycleHooks.getCurrentServer() != null && epoch == coo$epoch) {
            holder
                    .coo$setElysiumTransformer(new ElysiumTransformerHolder.Entry(epoch, result == null ? COO$NONE : result));
        }
        return result;
    }

    @Inject(method = "invalidateCache", at = @At("HEAD"))
    private static void coo$bump(CallbackInfo ci) {
        coo$epoch++;
    }
}

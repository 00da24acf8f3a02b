/*
 * Serves TMRVRecipe.getRebuiltRecipeData from a shared, size-limited cache keyed by the recipe
 * object, building and extracting the EMI data only on a miss. One static access-ordered
 * LinkedHashMap is shared by all recipes, and each get or put takes its lock.
 */
package com.wellevo.collections_of_optimizations.mixin.toomanyrecipeviewers;

import com.wellevo.collections_of_optimizations.CoOConfig;

import dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.builder.RecipeLayoutBuilder;
import dev.nolij.toomanyrecipeviewers.impl.recipe.TMRVRecipe;

import java.util.LinkedHashMap;
import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * TooManyRecipeViewers (EMI integration)
 *
 * <p>Caches the extracted EMI recipe data returned by getRebuiltRecipeData() per
 * recipe instance in a bounded, access-ordered map; the least recently used
 * entries are evicted once the configured size is exceeded.</p>
 */
@Mixin(value = TMRVRecipe.class, remap = false)
public abstract class MixinTmrvRebuiltRecipeCache {

    @Shadow
    private RecipeLayoutBuilder buildRecipe() {
        throw new AssertionError();
    }

    /**
     * Access order means get moves an entry to the end, so get also changes the map and needs the
     * same lock as put.
     */
    @Unique
    private static final Map<Object, RecipeLayoutBuilder.ExtractedEMIRecipeData> COO$RECENT =
            new LinkedHashMap<>(64, 0.75F, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Object, RecipeLayoutBuilder.ExtractedEMIRecipeData> eldest) {
                    // Checked after each put, and evicts at most one eldest entry; with a limit of
                    // 2 holding A then B, getting A reorders them to B, A, so putting C evicts B.
                    return this.size() > CoOConfig.tmrvRebuiltRecipeCache;
                }
            };

    @Inject(
            method = "getRebuiltRecipeData",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void coo$boundedRebuildCache(
            CallbackInfoReturnable<RecipeLayoutBuilder.ExtractedEMIRecipeData> cir
    ) {
        // A limit of zero or below leaves the original method to run.
        if (CoOConfig.tmrvRebuiltRecipeCache <= 0) return;
        RecipeLayoutBuilder.ExtractedEMIRecipeData data;
        synchronized (COO$RECENT) {
            data = COO$RECENT.get(this);
        }
        if (data == null) {
            data = this.buildRecipe().extractEMIRecipeData();
            synchronized (COO$RECENT) {
                COO$RECENT.put(this, data);
            }
        }
        // Setting the return value cancels the original body, so its own rebuilding never runs.
        cir.setReturnValue(data);
    }
}

/*
 * Runs at the head of handleDuplicates. When the bucket option is on, it passes the transformer's
 * own duplication config and both link arguments to AlmostUnifiedDuplicates. @Pseudo and require=0
 * let the mixin apply even when the target class or method cannot be found, in which case nothing
 * is injected.
 */
package com.wellevo.collections_of_optimizations.mixin.almostunified;

import com.almostreliable.unified.config.DuplicationConfig;
import com.almostreliable.unified.recipe.RecipeLink;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.AlmostUnifiedDuplicates;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the recipe transformer's duplicate detection with
 * {@link AlmostUnifiedDuplicates#handle}. When that returns {@code null}, the
 * stock handling runs unchanged.
 */
@Pseudo
@Mixin(targets="com.almostreliable.unified.recipe.RecipeTransformer", remap=false)
public abstract class MixinRecipeTransformerDuplicates {

    /**
     * Shadow of the transformer's own duplication settings, read on every call so the replacement
     * uses the same config as the stock path.
     */
    @Shadow @Final private DuplicationConfig duplicationConfig;

    /**
     * cancellable is required for setReturnValue to end the original method early.
     */
    @Inject(method="handleDuplicates", at=@At("HEAD"), cancellable=true, require=0)
    private void coo$compareWithinSameFields(Collection<RecipeLink> recipeLinks,
                                             List<RecipeLink> linksToCompare,
                                             CallbackInfoReturnable<Set<RecipeLink.DuplicateLink>> cir) {
        // The flag is read on each call, so turning it off restores the stock handling without
        // reloading anything.
        if (!CoOConfig.almostunifiedBucketDuplicates) {
            return;
        }
        Set<RecipeLink.DuplicateLink> duplicates = AlmostUnifiedDuplicates.handle(
            duplicationConfig, recipeLinks, linksToCompare);
        // Only a non-null set cancels the original. Leaving the return value unset lets the
        // original body run with the same arguments.
        if (duplicates != null) {
            cir.setReturnValue(duplicates);
        }
    }
}

// Stand-in for AlmostUnified's RecipeTransformer: only the members this mod calls.
package com.almostreliable.unified.recipe;

import com.almostreliable.unified.config.DuplicationConfig;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Unifies recipes and drops the duplicates that result. */
public class RecipeTransformer {
    private final DuplicationConfig duplicationConfig;

    public RecipeTransformer(DuplicationConfig duplicationConfig) {
        this.duplicationConfig = duplicationConfig;
    }

    /** Finds the recipes that unification made the same; no run here gets this far. */
    private Set<RecipeLink.DuplicateLink> handleDuplicates(Collection<RecipeLink> recipeLinks, List<RecipeLink> linksToCompare) {
        return new HashSet<>();
    }
}

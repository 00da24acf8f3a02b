// Stand-in for AlmostUnified's RecipeTransformer: only the members this mod calls.
package com.almostreliable.unified.recipe;

import com.almostreliable.unified.config.DuplicationConfig;
import com.almostreliable.unified.utils.JsonCompare;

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

    /**
     * Compares each recipe with every other one to compare, ignored recipes left out, and returns the
     * links of the recipes found to duplicate another.
     */
    private Set<RecipeLink.DuplicateLink> handleDuplicates(Collection<RecipeLink> recipeLinks, List<RecipeLink> linksToCompare) {
        Set<RecipeLink.DuplicateLink> duplicateLinks = new HashSet<>();
        for (RecipeLink current : recipeLinks) {
            if (duplicationConfig.shouldIgnoreRecipe(current)) continue;
            JsonCompare.CompareContext compareContext = duplicationConfig.getCompareContext(current);
            boolean havingDuplicates = false;
            for (RecipeLink other : linksToCompare) {
                if (other == current || duplicationConfig.shouldIgnoreRecipe(other)) continue;
                havingDuplicates |= current.handleDuplicate(other, compareContext);
            }
            if (havingDuplicates && current.getDuplicateLink() != null) {
                duplicateLinks.add(current.getDuplicateLink());
            }
        }
        return duplicateLinks;
    }
}

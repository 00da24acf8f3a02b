package com.wellevo.collections_of_optimizations.core;

import com.almostreliable.unified.config.DuplicationConfig;
import com.almostreliable.unified.recipe.RecipeLink;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Duplicate detection for AlmostUnified recipe links that first buckets recipes by a structural
 * hash of their JSON, so only recipes with equal signatures are compared exactly.
 * <p>
 * Returns null unless the compare settings explicitly disable sanitizing.
 */
public final class AlmostUnifiedDuplicates {

    private AlmostUnifiedDuplicates() {}

    public static Set<RecipeLink.DuplicateLink> handle(DuplicationConfig config, Collection<RecipeLink> recipeLinks, List<RecipeLink> linksToCompare) {
        Set<RecipeLink.DuplicateLink> duplicateLinks = new HashSet<>(recipeLinks.size());
        if (linksToCompare.isEmpty()) return duplicateLinks;

        var compareSettings = config.getCompareSettings(linksToCompare.get(0).getType());
        JsonElement sanitize = compareSettings.serialize().get("shouldSanitize");
        if (sanitize == null || sanitize.getAsBoolean()) return null;

        Set<String> ignored = compareSettings.getIgnoredFields();
        // signatures are cached by identity; ignored recipes are not bucketed as compare targets
        Map<RecipeLink, Integer> signatures = new IdentityHashMap<>(linksToCompare.size());
        Int2ObjectOpenHashMap<List<RecipeLink>> compareTargets = new Int2ObjectOpenHashMap<>();
        for (RecipeLink link : linksToCompare) {
            int signature = signature(link.getActual(), ignored);
            signatures.put(link, signature);
            if (!config.shouldIgnoreRecipe(link)) {
                compareTargets.computeIfAbsent(signature, k -> new ArrayList<>(2)).add(link);
            }
        }

        for (RecipeLink current : recipeLinks) {
            if (config.shouldIgnoreRecipe(current)) continue;

            Integer signature = signatures.get(current);
            List<RecipeLink> bucket = compareTargets.get(signature != null ? signature : signature(current.getActual(), ignored));
            if (bucket == null) continue;
            // the only candidate is current itself: nothing to compare against
            if (bucket.size() < 2 && bucket.get(0) == current) continue;

            var compareContext = config.getCompareContext(current);
            var havingDuplicates = false;
            for (RecipeLink loopLink : bucket) {
                if (loopLink == current) continue;

                havingDuplicates |= current.handleDuplicate(loopLink, compareContext);
            }
            if (havingDuplicates && current.getDuplicateLink() != null) {
                duplicateLinks.add(current.getDuplicateLink());
            }
        }
        return duplicateLinks;
    }

    /** Commutative (xor + overflow add) so the hash cannot depend on field order. */
    static int signature(JsonObject recipe, Set<String> ignored) {
        int hash = 0;
        for (var field : recipe.entrySet()) {
            if (ignored.contains(field.getKey())) continue;

            hash += field.getKey().hashCode() ^ hash(field.getValue());
        }
        return hash;
    }

    /**
     * Structural hash: all numbers are normalized to a {@code double}, object key order is
     * insignificant (combined the same commutative way as above), and absent/JsonNull hash to 0.
     */
    static int hash(JsonElement element) {
        if (element == null || element.isJsonNull()) return 0;

        if (element instanceof JsonPrimitive primitive) {
            if (primitive.isNumber()) {
                double value = primitive.getAsNumber().doubleValue();
                return Double.hashCode(value == 0.0 ? 0.0 : value); // collapse the +/-0.0 equality pair
            }
            return primitive.isBoolean() ? Boolean.hashCode(primitive.getAsBoolean()) : primitive.getAsString().hashCode();
        }
        if (element instanceof JsonArray array) {
            int hash = 1;
            for (JsonElement item : array) {
                hash = 31 * hash + hash(item);
            }
            return hash;
        }
        int hash = 7; // JsonObject: key order irrelevant
        for (var member : element.getAsJsonObject().entrySet()) {
            hash += member.getKey().hashCode() ^ hash(member.getValue());
        }
        return hash;
    }
}

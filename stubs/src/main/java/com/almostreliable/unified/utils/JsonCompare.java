// Stand-in for AlmostUnified's JsonCompare: only the members this mod calls.
package com.almostreliable.unified.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Set;

/** Compares recipe JSON. */
public final class JsonCompare {
    private JsonCompare() {}

    /** True when the two recipes have the same fields with equal values, the ignored fields left out. */
    public static boolean matches(JsonObject first, JsonObject second, Set<String> ignoredFields) {
        return withoutFields(first, ignoredFields).equals(withoutFields(second, ignoredFields));
    }

    private static JsonObject withoutFields(JsonObject json, Set<String> fields) {
        JsonObject kept = new JsonObject();
        for (var field : json.entrySet()) {
            if (!fields.contains(field.getKey())) kept.add(field.getKey(), field.getValue());
        }
        return kept;
    }

    /** Which fields a comparison skips, and whether recipes are sanitized first. */
    public static class CompareSettings {
        private final Set<String> ignoredFields = new HashSet<>();
        private final boolean shouldSanitize;

        public CompareSettings(boolean shouldSanitize, Set<String> ignoredFields) {
            this.shouldSanitize = shouldSanitize;
            this.ignoredFields.addAll(ignoredFields);
        }

        public Set<String> getIgnoredFields() {
            return ignoredFields;
        }

        public JsonObject serialize() {
            JsonObject json = new JsonObject();
            JsonArray ignored = new JsonArray();
            ignoredFields.forEach(ignored::add);
            json.add("ignoredFields", ignored);
            json.add("shouldSanitize", new JsonPrimitive(shouldSanitize));
            return json;
        }
    }

    /** The settings one comparison uses. */
    public record CompareContext(CompareSettings settings) {
    }
}

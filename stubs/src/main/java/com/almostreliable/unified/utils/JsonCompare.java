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

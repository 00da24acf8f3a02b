// Stand-in for Create's RuntimeDataGenerator: only the members this mod calls.
package com.simibubi.create.foundation.data;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.simibubi.create.Create;
import com.simibubi.create.foundation.pack.DynamicPack;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagEntry;
import net.minecraft.tags.TagFile;

/** Makes cutting recipes and a tag for modded logs and washing recipes for crushed ores when a data pack loads. */
public final class RuntimeDataGenerator {
    private static final Object2ObjectOpenHashMap<ResourceLocation, JsonObject> JSON_FILES = new Object2ObjectOpenHashMap<>();
    private static final Multimap<ResourceLocation, TagEntry> TAGS = LinkedHashMultimap.create();

    private RuntimeDataGenerator() {}

    public static void insertIntoPack(DynamicPack dynamicPack) {
        for (ResourceLocation itemId : BuiltInRegistries.ITEM.keySet()) {
            cuttingRecipes(itemId);
            washingRecipes(itemId);
        }
        JSON_FILES.forEach((id, json) -> dynamicPack.put(id.withSuffix(".json"), Create.GSON.toJson(json).getBytes(StandardCharsets.UTF_8)));
        TAGS.asMap().forEach((id, entries) -> dynamicPack.put(id.withPrefix("tags/item/").withSuffix(".json"), Create.GSON.toJson(
                TagFile.CODEC.encodeStart((DynamicOps<JsonElement>) JsonOps.INSTANCE, new TagFile(new ArrayList<>(entries), false))
                        .result().orElseThrow()).getBytes(StandardCharsets.UTF_8)));
        JSON_FILES.clear();
        TAGS.clear();
    }

    private static void cuttingRecipes(ResourceLocation itemId) {
        if (!itemId.getPath().endsWith("_log")) return;
        JSON_FILES.put(ResourceLocation.fromNamespaceAndPath("create", "recipe/runtime_generated/cutting/" + itemId.getPath()),
                recipe("create:cutting", itemId));
        TAGS.put(ResourceLocation.fromNamespaceAndPath("create", "modded_logs"), TagEntry.element(itemId));
    }

    private static void washingRecipes(ResourceLocation itemId) {
        if (!itemId.getPath().startsWith("crushed_")) return;
        JSON_FILES.put(ResourceLocation.fromNamespaceAndPath("create", "recipe/runtime_generated/splashing/" + itemId.getPath()),
                recipe("create:splashing", itemId));
    }

    /**
     * Writes only the type and one ingredient, unlike Create's generated recipes, which also list
     * their results.
     */
    private static JsonObject recipe(String type, ResourceLocation ingredient) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("ingredient", ingredient.toString());
        return json;
    }
}

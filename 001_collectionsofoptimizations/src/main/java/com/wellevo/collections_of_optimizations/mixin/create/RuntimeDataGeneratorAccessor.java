/*
 * Static mixin invokers and accessors into Create's RuntimeDataGenerator. Two invokers run its
 * private cuttingRecipes and washingRecipes for one item id, and two accessors return its
 * JSON_FILES map and TAGS multimap. Mixin replaces the bodies, so an AssertionError means the
 * mixin was not applied.
 */
package com.wellevo.collections_of_optimizations.mixin.create;

import com.google.common.collect.Multimap;
import com.google.gson.JsonObject;
import com.simibubi.create.foundation.data.RuntimeDataGenerator;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagEntry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = RuntimeDataGenerator.class, remap = false)
public interface RuntimeDataGeneratorAccessor {
    @Invoker("cuttingRecipes")
    static void coo$cuttingRecipes(final ResourceLocation itemId) {
        throw new AssertionError();
    }

    @Invoker("washingRecipes")
    static void coo$washingRecipes(final ResourceLocation itemId) {
        throw new AssertionError();
    }

    /**
     * Returns the field's own map object, so changes made to it reach the generator.
     */
    @Accessor("JSON_FILES")
    static Object2ObjectOpenHashMap<ResourceLocation, JsonObject> coo$jsonFiles() {
        throw new AssertionError();
    }

    @Accessor("TAGS")
    static Multimap<ResourceLocation, TagEntry> coo$tags() {
        throw new AssertionError();
    }
}

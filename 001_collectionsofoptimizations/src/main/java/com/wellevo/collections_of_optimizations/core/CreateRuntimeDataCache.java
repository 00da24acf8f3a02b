/*
 * Builds Create's runtime recipes and item tags a single time and keeps them as an immutable map
 * from resource path to UTF-8 JSON bytes. register hooks load completion and starts a low-priority
 * daemon thread that calls get, so the work can finish before anyone asks for it. get uses
 * double-checked locking on the volatile cached field, so a caller that arrives mid-generation
 * waits on the class lock and then receives the finished map. Generation calls the accessor's
 * per-item cutting and washing methods, serializes the files and tags the accessor collected, and
 * then clears those collections.
 */
package com.wellevo.collections_of_optimizations.core;

import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.create.RuntimeDataGeneratorAccessor;
import com.mojang.serialization.JsonOps;
import com.simibubi.create.Create;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagEntry;
import net.minecraft.tags.TagFile;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;

/** Generates Create's runtime recipes and tags once and keeps them as
 * serialized JSON files. */
public final class CreateRuntimeDataCache {

	/**
	 * Null until generation finishes; volatile so the unlocked read in get sees a map fully
	 * published by another thread.
	 */
	private static volatile Map<ResourceLocation, byte[]> cached;

	/** Warms the cache on a background thread once loading completes. */
	public static void register(IEventBus modBus) {
		modBus.addListener((FMLLoadCompleteEvent event) -> {
			if (!CoOConfig.createCacheRuntimeData) return;
			Thread thread = new Thread(CreateRuntimeDataCache::get, "CoO Create runtime data");
			thread.setDaemon(true);
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		});
	}

	/** Generated runtime data, as JSON files to serve. Callers block while
	 * another thread is generating it. */
	public static Map<ResourceLocation, byte[]> get() {
		Map<ResourceLocation, byte[]> result = cached;
		if (result != null) return result;
		synchronized (CreateRuntimeDataCache.class) {
			// Checked again under the lock, so a thread that waited while another generated
			// returns that result instead of generating again.
			if (cached != null) return cached;
			// These calls run for every registered item to fill the accessor's jsonFiles and tags,
			// which are read below; their return values are not used here.
			for (ResourceLocation itemId : BuiltInRegistries.ITEM.keySet()) {
				RuntimeDataGeneratorAccessor.coo$cuttingRecipes(itemId);
				RuntimeDataGeneratorAccessor.coo$washingRecipes(itemId);
			}
			Map<ResourceLocation, JsonObject> files = RuntimeDataGeneratorAccessor.coo$jsonFiles();
			Multimap<ResourceLocation, TagEntry> tags = RuntimeDataGeneratorAccessor.coo$tags();
			Map<ResourceLocation, byte[]> out = new HashMap<>();
			files.forEach((id, json) -> out.put(id.withSuffix(".json"), bytes(Create.GSON.toJson(json))));
			Create.LOGGER.info("Created {} recipes which will be injected into the game", files.size());
			Create.LOGGER.info("Created {} tags which will be injected into the game", tags.size());
			for (Map.Entry<ResourceLocation, Collection<TagEntry>> tag : tags.asMap().entrySet()) {
				TagFile tagFile = new TagFile(new ArrayList<>(tag.getValue()), false);
				JsonElement json = TagFile.CODEC.encodeStart(JsonOps.INSTANCE, tagFile)
						.result().orElseThrow();
				// Tag files go under tags/item/ with a .json suffix.
				out.put(tag.getKey().withPrefix("tags/item/").withSuffix(".json"), bytes(Create.GSON.toJson(json)));
			}
			// Emptied after serializing, so the bytes map becomes the only copy the cache keeps.
			files.clear();
			tags.clear();
			// Map.copyOf makes the published map immutable, so callers cannot change what later
			// callers receive.
			result = Map.copyOf(out);
			cached = result;
			return result;
		}
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private CreateRuntimeDataCache() {}
}

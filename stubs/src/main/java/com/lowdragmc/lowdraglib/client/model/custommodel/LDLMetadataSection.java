// Stand-in for LDLib's LDLMetadataSection: only the members this mod calls.
package com.lowdragmc.lowdraglib.client.model.custommodel;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** The custom-model section of a texture's metadata. */
public class LDLMetadataSection {
    public static final LDLMetadataSection MISSING = new LDLMetadataSection();
    private static final Map<ResourceLocation, Optional<LDLMetadataSection>> METADATA_CACHE = new HashMap<>();

    /** The section of the texture; the stand-in has no resources, so every texture's section is missing. */
    public static LDLMetadataSection getMetadata(ResourceLocation res) {
        Optional<LDLMetadataSection> cached = METADATA_CACHE.get(res);
        if (cached != null && cached.isPresent()) return cached.get();
        Optional<LDLMetadataSection> section = Optional.empty();
        METADATA_CACHE.put(res, section);
        return section.get();
    }
}

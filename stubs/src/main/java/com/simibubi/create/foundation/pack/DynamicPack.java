// Stand-in for Create's DynamicPack: only the members this mod calls.
package com.simibubi.create.foundation.pack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** A resource pack built in memory. */
public class DynamicPack {
    private final Map<ResourceLocation, byte[]> files = new LinkedHashMap<>();

    public void put(ResourceLocation path, byte[] contents) {
        files.put(path, contents);
    }

    public Map<ResourceLocation, byte[]> files() {
        return files;
    }
}

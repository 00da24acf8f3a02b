// Stand-in for Minecraft's TagEntry: only the members this mod calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** One entry of a tag file: an element id. */
public final class TagEntry {
    private final ResourceLocation id;

    private TagEntry(ResourceLocation id) {
        this.id = id;
    }

    public static TagEntry element(ResourceLocation id) {
        return new TagEntry(id);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}

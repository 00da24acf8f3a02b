// Stand-in for Minecraft's BakedModel: only the members this mod calls.
package net.minecraft.client.resources.model;

/** A model ready to render. */
public interface BakedModel {
}

// Stand-in for Minecraft's DynamicTexture: only the members this mod calls.
package net.minecraft.client.renderer.texture;

/** A texture drawn by code. */
public class DynamicTexture {
}

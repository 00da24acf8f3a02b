// Stand-in for Minecraft's RenderType: only the members this mod calls.
package net.minecraft.client.renderer;

/** A render state with its vertex format and draw mode. */
public abstract class RenderType {
}

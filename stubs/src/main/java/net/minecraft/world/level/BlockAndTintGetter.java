// Stand-in for Minecraft's BlockAndTintGetter: only the members this mod calls.
package net.minecraft.world.level;

/** A view of blocks that can answer tint colours. */
public interface BlockAndTintGetter {
}

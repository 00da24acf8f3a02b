// Stand-in for Minecraft's BlockGetter: only the members this mod calls.
package net.minecraft.world.level;

/** Read access to blocks. */
public interface BlockGetter {
}

// Stand-in for Minecraft's BlockGetter: only the members this mod calls.
package net.minecraft.world.level;

/** Something blocks can be read from. */
public interface BlockGetter {
}

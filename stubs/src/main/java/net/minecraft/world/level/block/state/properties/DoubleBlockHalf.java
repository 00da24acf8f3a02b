// Stand-in for Minecraft's DoubleBlockHalf: only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

/** The half of a two-block-high block. */
public enum DoubleBlockHalf {
    UPPER, LOWER
}

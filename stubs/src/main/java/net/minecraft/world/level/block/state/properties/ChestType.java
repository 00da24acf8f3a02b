// Stand-in for Minecraft's ChestType: only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

/** Which half of a chest a block is. */
public enum ChestType {
    SINGLE,
    LEFT,
    RIGHT
}

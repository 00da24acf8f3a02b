// Stand-in for Minecraft's VoxelShape: only the members this mod calls.
package net.minecraft.world.phys.shapes;

/** A shape made of boxes. */
public abstract class VoxelShape {
}

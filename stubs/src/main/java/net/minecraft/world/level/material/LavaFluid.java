// Stand-in for Minecraft's LavaFluid: only the members this mod calls.
package net.minecraft.world.level.material;

/** Lava. */
public abstract class LavaFluid extends FlowingFluid {
}

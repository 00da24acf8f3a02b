// Stand-in for Minecraft's Fluids: only the members this mod calls.
package net.minecraft.world.level.material;

/** The vanilla fluids. */
public final class Fluids {
    public static final Fluid EMPTY = new Fluid();

    private Fluids() {}
}

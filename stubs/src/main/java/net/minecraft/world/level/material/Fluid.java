// Stand-in for Minecraft's Fluid: only the members this mod calls.
package net.minecraft.world.level.material;

/** A kind of fluid. */
public class Fluid {
    private FluidState defaultState;

    public FluidState defaultFluidState() {
        if (defaultState == null) defaultState = new FluidState(this);
        return defaultState;
    }

    public boolean isSame(Fluid fluid) {
        return fluid == this;
    }

    /** Whether the state is a source of this fluid; the kinds of fluid that have sources say so. */
    public boolean isSource(FluidState state) {
        return false;
    }
}

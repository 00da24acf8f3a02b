// Stand-in for Minecraft's FluidState: only the members this mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.properties.Property;

/** A fluid with its properties set. */
public class FluidState {
    private final Fluid fluid;

    public FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public Fluid getType() {
        return fluid;
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }

    public boolean hasProperty(Property<?> property) {
        return false;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        throw new IllegalArgumentException("No property " + property.getName());
    }
}

// Stand-in for Minecraft's FluidState: only the members this mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The fluid in a block; empty for none. */
public class FluidState {
    public FluidState(boolean empty) {
        this(empty ? Fluids.EMPTY : null);
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }
    private final Fluid fluid;

    public FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public Fluid getType() {
        return fluid;
    }

    public boolean hasProperty(Property<?> property) {
        return false;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        throw new IllegalArgumentException("No property " + property.getName());
    }

    /** Whether this is a source of its fluid rather than a flow. */
    public boolean isSource() {
        return fluid != null && fluid.isSource(this);
    }

    /** The stand-in's fluids fill their block; none is empty. */
    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return isEmpty() ? Shapes.empty() : Shapes.block();
    }
}

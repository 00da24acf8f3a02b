// Stand-in for Minecraft's FluidState: only the members this mod calls.
package net.minecraft.world.level.material;

/** The fluid in a block; empty for none. */
public class FluidState {
    private final boolean empty;

    public FluidState(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }
}

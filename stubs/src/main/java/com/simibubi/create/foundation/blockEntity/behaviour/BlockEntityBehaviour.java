// Stand-in for Create's BlockEntityBehaviour: only the members this mod calls.
package com.simibubi.create.foundation.blockEntity.behaviour;

/** A piece of a smart block entity's work, ticked with it. */
public abstract class BlockEntityBehaviour {
    public void tick() {
    }
}

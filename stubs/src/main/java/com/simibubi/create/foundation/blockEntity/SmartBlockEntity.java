// Stand-in for Create's SmartBlockEntity: only the members this mod calls.
package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;
import java.util.function.Consumer;

/** A block entity made of behaviours; its tick ticks each of them. */
public class SmartBlockEntity {
    private final List<BlockEntityBehaviour> behaviours;

    public SmartBlockEntity(List<BlockEntityBehaviour> behaviours) {
        this.behaviours = behaviours;
    }

    public void tick() {
        forEachBehaviour(BlockEntityBehaviour::tick);
    }

    public void forEachBehaviour(Consumer<BlockEntityBehaviour> action) {
        behaviours.forEach(action);
    }
}

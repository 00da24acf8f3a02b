// Stand-in for Minecraft's GameEvent: only the members this mod calls.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/** A game event that listeners hear. */
public class GameEvent {
    /** What caused the event. */
    public record Context(Entity sourceEntity, BlockState affectedState) {
    }
}

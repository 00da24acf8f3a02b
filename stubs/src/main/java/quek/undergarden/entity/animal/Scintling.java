// Stand-in for The Undergarden's Scintling: only the members this mod calls.
package quek.undergarden.entity.animal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.EventHooks;

/** A scintling, which leaves goo behind. */
public class Scintling extends LivingEntity {
    public Scintling(Level level) {
        super(level);
    }

    public void aiStep() {
        if (EventHooks.canEntityGrief(level(), this)) {
            tickCount++;
        }
    }
}

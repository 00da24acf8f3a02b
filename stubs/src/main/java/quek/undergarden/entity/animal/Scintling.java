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
        // Where mobs may grief, the scintling leaves goo behind; the stand-in places none.
        EventHooks.canEntityGrief(level(), this);
    }
}

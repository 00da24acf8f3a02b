// Stand-in for Wither Reincarnated's fifth anonymous goal in ModifyAIEvent (avoid the wither): only the members this mod calls.
package com.alexander.witherreincarnated.events;

import net.minecraft.world.entity.ai.goal.Goal;

/** A goal that makes a mob flee from a nearby wither. */
public class ModifyAIEvent$5 extends Goal {
    @Override
    public boolean canUse() {
        return false;
    }
}

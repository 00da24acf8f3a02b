// Stand-in for Wither Reincarnated's fifth anonymous goal in ModifyAIEvent (avoid the wither): only the members this mod calls.
package com.alexander.witherreincarnated.events;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.boss.wither.WitherBoss;

/** A goal that makes a mob flee from a nearby wither. */
public class ModifyAIEvent$5 extends Goal {
    private final Mob mob;

    public ModifyAIEvent$5(Mob mob) {
        this.mob = mob;
    }

    /** Starts when a wither is within 16 blocks of the mob. */
    @Override
    public boolean canUse() {
        return !mob.level().getEntitiesOfClass(WitherBoss.class, mob.getBoundingBox().inflate(16, 16, 16),
                wither -> wither.distanceToSqr(mob) < 16 * 16).isEmpty();
    }
}

// Stand-in for Alex's Mobs' RaccoonAIBeg: only the members this mod calls.
package com.github.alexthe666.alexsmobs.entity.ai;

import com.github.alexthe666.alexsmobs.entity.EntityRaccoon;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** A raccoon begs a player holding food. */
public class RaccoonAIBeg extends Goal {
    protected final EntityRaccoon raccoon;
    private int delayTemptCounter;

    public RaccoonAIBeg(EntityRaccoon raccoon) {
        this.raccoon = raccoon;
    }

    @Override
    public boolean canUse() {
        if (delayTemptCounter > 0) {
            --delayTemptCounter;
            return false;
        }
        return !raccoon.level().getEntities(raccoon, raccoon.getBoundingBox().inflate(8.0D, 8.0D, 8.0D), Player.class::isInstance).isEmpty();
    }
}

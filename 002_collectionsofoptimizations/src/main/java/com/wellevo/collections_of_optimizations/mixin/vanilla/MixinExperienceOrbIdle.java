/*
 * Gives ExperienceOrb its own coo$skipTick. An awake orb is considered for sleep on ticks where
 * tickCount & 3 is 2. A sleeping orb keeps skipping until one of its checks fails, at which point
 * it is woken and ticks normally. While asleep it still adds one to its age per skipped tick.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.IdleEntities;

import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/**
 * Idle-skip for {@link ExperienceOrb}. An orb that follows no player may be put
 * to sleep every fourth tick; a sleeping orb skips its tick while its recorded
 * idle state still holds, and keeps aging so it still reaches its age limit.
 */
@Mixin(value = ExperienceOrb.class, remap = false)
public abstract class MixinExperienceOrbIdle {

    @Shadow private int age;

    @Shadow private Player followingPlayer;

    public boolean coo$skipTick() {
        ExperienceOrb self = (ExperienceOrb) (Object) this;
        if (!IdleEntities.asleep(self)) {
            // Only one tick in four tries to sleep: tickCount 2, 6 and 10 pass, while 3, 4 and 5
            // do not.
            if ((self.tickCount & 3) != 2) return false;
            if (!CoOConfig.vanillaSleepIdleOrbs
                    || this.followingPlayer != null
                    || self.getClass() != ExperienceOrb.class) return false;
            IdleEntities.trySleep(self, true, true);
            // trySleep may leave the orb awake, so the state is checked again before skipping.
            if (!IdleEntities.asleep(self)) return false;
        }
        // Turning the setting off wakes an orb that is already asleep on its next tick.
        if (!CoOConfig.vanillaSleepIdleOrbs || !coo$keepSleeping(self)) {
            ((IdleEntities.State) self).coo$wake();
            return false;
        }
        return true;
    }

    @Unique
    private boolean coo$keepSleeping(ExperienceOrb self) {
        // Wake on every twentieth tick and whenever the recorded idle state no longer holds.
        if (self.tickCount % 20 == 1 || !IdleEntities.stillIdle(self)) return false;
        // Re-check settling every fourth tick, staggered by entity id.
        if (((self.tickCount + self.getId()) & 3) == 0
                && !IdleEntities.settled(self, true, true)) {
            // Staggering by id spreads the settled checks of many orbs across the four ticks.
            return false;
        }
        // Age the sleeping orb, waking it before the age reaches 6000.
        if (this.age + 1 >= 6000) return false;
        // Aging here keeps a sleeping orb aging. For example, age 5998 becomes 5999, and at 5999
        // the check above wakes the orb instead.
        this.age++;
        return true;
    }
}

/*
 * Lets a plain ExperienceOrb skip ticks through IdleEntities.State. An awake orb tries to sleep
 * only on some ticks, and only when no f_20771_ player is set. Once it is asleep, coo$keepSleeping
 * runs on every call, and any false answer wakes the orb so the tick runs normally.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.IdleEntities;

import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = ExperienceOrb.class, priority = 3000)
public abstract class MixinExperienceOrbIdle implements IdleEntities.State {
    @Shadow private int f_20767_;

    @Shadow private Player f_20771_;

    @Override
    public boolean coo$skipTick() {
        ExperienceOrb self = (ExperienceOrb) (Object) this;

        if (!IdleEntities.asleep(self)) {
            // Sleep is attempted only when f_19797_ & 3 == 2, for example at 6 or 10 but not at 7.
            // The getClass test excludes every subclass of ExperienceOrb.
            if ((self.f_19797_ & 3) != 2
                    || !CoOConfig.vanillaSleepIdleOrbs
                    || f_20771_ != null
                    || self.getClass() != ExperienceOrb.class) {
                return false;
            }
            IdleEntities.trySleep(self, true, true);
            if (!IdleEntities.asleep(self)) {
                return false;
            }
        }

        // The flag is checked again here, so turning it off wakes a sleeping orb at its next call.
        if (!CoOConfig.vanillaSleepIdleOrbs || !coo$keepSleeping(self)) {
            coo$wake();
            return false;
        }
        return true;
    }

    private boolean coo$keepSleeping(ExperienceOrb self) {
        // A forced wake happens whenever f_19797_ % 20 == 1, for example at 21 or 41.
        if (self.f_19797_ % 20 == 1 || !IdleEntities.stillIdle(self)) {
            return false;
        }
        // Adding m_19879_() staggers the settled check across orbs. For example, f_19797_ 5 with
        // m_19879_() 3 gives 8 & 3 == 0, so that orb is checked on this call.
        if (((self.f_19797_ + self.m_19879_()) & 3) == 0) {
            if (!IdleEntities.settled(self, true, true)) {
                return false;
            }
        }
        // wake before the orb's age reaches its 6000-tick lifetime
        if (f_20767_ + 1 >= 6000) {
            return false;
        }
        // This keeps f_20767_ counting while ticks are skipped. At 5998 it becomes 5999 and the
        // orb keeps sleeping; at 5999 the test 6000 >= 6000 wakes the orb instead.
        f_20767_++;
        return true;
    }
}

package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.IdleEntities;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Sleeps arrows stuck in a block. Only exact {@code Arrow}/{@code SpectralArrow} instances on
 * the server that have been in the ground for at least 8 ticks, with no shake left, are put to
 * sleep, and only while the block at their position is still the one they are stuck in.
 *
 * <p>While asleep the life and in-ground counters keep advancing, and the arrow wakes one tick
 * before its life counter reaches 1200, so vanilla despawns it on time.
 * Kill: {@code CoOConfig.vanillaSleepIdleArrows}.
 */
@Mixin(value = AbstractArrow.class, priority = 3000)
public abstract class MixinAbstractArrowIdle implements IdleEntities.State {

    @Shadow protected boolean f_36703_;      // inGround
    @Shadow protected int f_36704_;          // inGroundTime
    @Shadow private int f_36697_;            // life
    @Shadow private BlockState f_36696_;     // lastState

    @Shadow public abstract boolean m_36797_();
    @Shadow public int f_36706_;             // shakeTime

    @Override
    public boolean coo$skipTick() {
        AbstractArrow self = (AbstractArrow) (Object) this;
        // A just-settled arrow goes through the keep-sleeping check at once; if that fails, or the
        // config is off, it wakes and ticks normally.
        if (IdleEntities.asleep(self) || coo$settle(self)) {
            if (CoOConfig.vanillaSleepIdleArrows && coo$keepSleeping(self)) {
                return true;
            }
            coo$wake();
        }
        return false;
    }

    /**
     * Needs at least 8 ticks in the ground and no shake left; any failed condition leaves the
     * arrow ticking.
     */
    private boolean coo$settle(AbstractArrow self) {
        // Only checked every eighth tick.
        if ((self.f_19797_ & 7) != 0 || !CoOConfig.vanillaSleepIdleArrows || !f_36703_
                || f_36704_ < 8 || f_36706_ > 0) {
            return false;
        }
        // Only the exact vanilla arrow classes.
        Class<?> type = self.getClass();
        if (type != Arrow.class && type != SpectralArrow.class) {
            return false;
        }
        if (self.m_9236_().f_46443_ || self.m_213877_() || self.m_6060_() || m_36797_()
                || self.m_20160_() || self.m_20159_()) {
            return false;
        }
        var feet = self.m_9236_().m_8055_(self.m_20183_());
        // Identity compare with the stored state: any state change in that block, even one
        // property, prevents sleep.
        if (feet != f_36696_ || feet.m_60795_()) {
            return false; // must still sit in the block it is stuck in
        }
        coo$sleep(self.m_20182_(), self.m_20184_(), feet, feet);
        return true;
    }

    private boolean coo$keepSleeping(AbstractArrow self) {
        // Example: life 1198 sleeps and becomes 1199; next tick 1199 + 1 reaches 1200, so it wakes
        // and vanilla ticks it.
        if (!IdleEntities.stillIdle(self) || f_36697_ + 1 >= 1200) {
            return false; // despawns next tick: let vanilla tick so it discards on time
        }
        // Re-checked every fourth tick, staggered by entity id.
        if (((self.f_19797_ + self.m_19879_()) & 3) == 0 && self.m_6060_()) {
            return false;
        }
        // Advance both counters as a vanilla in-ground tick would, so sleep leaves despawn timing
        // unchanged.
        f_36697_++;
        f_36704_++;
        return true;
    }
}

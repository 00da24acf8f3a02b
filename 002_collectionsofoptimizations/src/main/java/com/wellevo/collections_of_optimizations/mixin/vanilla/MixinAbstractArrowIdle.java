/*
 * Parks plain and spectral arrows that sit stuck in the same block, and while they are parked it
 * advances their life and in-ground counters by hand. coo$skipTick is the entry point. For an
 * awake arrow it first tries coo$settle, then asks coo$keepSleeping on every call. Whenever either
 * check fails, it wakes the arrow through IdleEntities.State. A true result means this tick's
 * counters have already been moved forward.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.IdleEntities;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = AbstractArrow.class, remap = false)
public abstract class MixinAbstractArrowIdle {
    @Shadow protected boolean inGround;
    @Shadow protected int inGroundTime;
    @Shadow private int life;
    @Shadow private BlockState lastState;
    @Shadow public int shakeTime;

    @Shadow public abstract boolean isNoPhysics();

    /**
     * Returns false for an awake arrow that is not ready to settle. An arrow parked by this call
     * goes straight on to the keep-sleeping check in the same call. With the config flag off, a
     * sleeping arrow is woken at once.
     */
    public boolean coo$skipTick() {
        AbstractArrow arrow = (AbstractArrow) (Object) this;
        if (!IdleEntities.asleep(arrow)) {
            if (!coo$settle(arrow)) return false;
        }
        if (CoOConfig.vanillaSleepIdleArrows && coo$keepSleeping(arrow)) return true;
        ((IdleEntities.State) arrow).coo$wake();
        return false;
    }

    /** Parks a plain or spectral arrow that has stayed embedded in the same block for a while. */
    @Unique private boolean coo$settle(AbstractArrow arrow) {
        // Only every eighth tick is checked, because tickCount & 7 is zero at ticks 0, 8, 16 and
        // so on. The arrow must also have been in ground for at least 8 ticks with no shake left.
        if ((arrow.tickCount & 7) != 0 || !CoOConfig.vanillaSleepIdleArrows
                || !inGround || inGroundTime < 8 || shakeTime > 0) return false;
        Class<?> c = arrow.getClass();
        // The class must match exactly, so subclasses of Arrow or SpectralArrow are never parked.
        if (c != Arrow.class && c != SpectralArrow.class) return false;
        if (arrow.level().isClientSide || arrow.isRemoved() || arrow.isOnFire()
                || isNoPhysics() || arrow.isVehicle() || arrow.isPassenger()) return false;

        // A plain arrow that carries potion contents stays awake for its first 600 in-ground
        // ticks. From tick 600 on, the potion no longer blocks sleep.
        if (c == Arrow.class && inGroundTime < 600) {
            PotionContents pc = arrow.getPickupItemStackOrigin().getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
            if (!pc.equals(PotionContents.EMPTY)) return false;
        }
        BlockState state = arrow.level().getBlockState(arrow.blockPosition());
        // lastState is compared by identity, so the block at the arrow's position must still be
        // the very same state object; any change keeps the arrow awake.
        if (state != lastState || state.isAir()) return false;

        ((IdleEntities.State) arrow).coo$sleep(arrow.position(), arrow.getDeltaMovement(), state, state);
        return true;
    }

    /** Advances the life and in-ground counters while the arrow stays idle and has not reached its despawn age. */
    @Unique private boolean coo$keepSleeping(AbstractArrow arrow) {
        // Sleep ends one step before the despawn age. With life at 1199, life + 1 is 1200, so the
        // arrow wakes and that last step is taken by a normal tick.
        if (!IdleEntities.stillIdle(arrow) || life + 1 >= 1200) return false;
        // a burning arrow is woken now and then so its fire keeps ticking
        if ((arrow.tickCount + arrow.getId() & 3) == 0 && arrow.isOnFire()) return false;
        // These two counters are what each skipped in-ground tick would otherwise have advanced,
        // so despawn timing still moves while the arrow sleeps.
        life++;
        inGroundTime++;
        return true;
    }
}

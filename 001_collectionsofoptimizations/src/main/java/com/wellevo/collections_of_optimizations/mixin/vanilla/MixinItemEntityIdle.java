/*
 * Lets a plain dropped item entity skip its tick while it lies idle. coo$skipTick tries to put it
 * to sleep at most every 8 ticks and, right after it falls asleep, merges it with sleeping
 * mergeable piles nearby. While it is asleep, coo$keepSleeping advances its age and pickup delay
 * by hand on each call. When any wake condition holds, coo$wake runs and false is returned.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.IdleEntities;

import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = ItemEntity.class, priority = 3000)
public abstract class MixinItemEntityIdle implements IdleEntities.State {

    @Shadow(remap = false) public int lifespan;
    @Shadow private int f_31985_;
    @Shadow private int f_31986_;
    @Shadow private boolean m_32070_() { throw new AssertionError(); }
    @Shadow private void m_32069_() { throw new AssertionError(); }
    @Shadow private void m_32015_(ItemEntity itemEntity) { throw new AssertionError(); }

    @Override
    public boolean coo$mergeable() {
        // Exposes m_32070_ so other entities' mixins can test this one when gathering sleeping
        // piles.
        return m_32070_();
    }

    @Override
    public boolean coo$skipTick() {
        ItemEntity self = (ItemEntity) (Object) this;
        if (!IdleEntities.asleep(self)) {
            // Every 8 ticks, try to sleep plain ItemEntity instances whose stack has no per-tick update hook.
            if ((self.f_19797_ & 7) != 0 || !CoOConfig.vanillaSleepIdleItems
                    || self.getClass() != ItemEntity.class) {
                return false;
            }

            ItemStack stack = self.m_32055_();
            if (stack.m_41619_() || IdleEntities.itemHasUpdateHook(stack.m_41720_())) {
                return false;
            }

            IdleEntities.trySleep(self, true, true);
            if (!IdleEntities.asleep(self)) {
                return false;
            }
            // Freshly settled: merge with a co-located pile before settling in to nap.
            if (CoOConfig.vanillaMergeSettledItems && m_32070_()) {
                // The box grows by 1 block on each horizontal side and 0.25 vertically, and takes
                // only other sleeping entities whose coo$mergeable holds.
                List<ItemEntity> piles = self.m_9236_().m_6443_(
                        ItemEntity.class,
                        self.m_20191_().m_82377_(1.0D, 0.25D, 1.0D),
                        e -> e != self && IdleEntities.asleep(e)
                                && ((IdleEntities.State) e).coo$mergeable()
                );
                for (ItemEntity other : piles) {
                    m_32015_(other);
                    // Once a merge leaves this entity reporting m_213877_, return true at once
                    // without running coo$keepSleeping on it.
                    if (self.m_213877_()) {
                        return true;
                    }
                }
            }
        }

        // An entity already asleep on entry comes straight here, so the 8-tick gate above only
        // limits how often sleep is first tried.
        if (CoOConfig.vanillaSleepIdleItems && coo$keepSleeping(self)) {
            return true;
        }

        coo$wake();
        return false;
    }

    // Advances age and pickup delay while asleep; returns false once the item has to wake up.
    private boolean coo$keepSleeping(ItemEntity self) {
        if (!IdleEntities.stillIdle(self)) {
            return false;
        }
        // Every fourth tick, offset by m_19879_, re-test settling and an empty stack, e.g.
        // f_19797_ 10 with m_19879_ 6 gives 16 & 3 == 0, so it checks.
        if (((self.f_19797_ + self.m_19879_()) & 3) == 0
            && (!IdleEntities.settled(self, true, true) || self.m_32055_().m_41619_())) {
            return false;
        }

        int age = f_31985_;
        // An age of -32768 never advances and never wakes the entity. Otherwise wake when the next
        // age would reach lifespan, e.g. lifespan 6000 and age 5999 gives 6000 >= 6000.
        if (age != -32768 && age + 1 >= lifespan) {
            return false;
        }

        if (age != -32768) {
            f_31985_ = age + 1;
        }
        // A delay of 0 or 32767 is left as is; any other positive delay counts down by one.
        if (f_31986_ > 0 && f_31986_ != 32767) {
            --f_31986_;
        }
        // Every 40 ticks, try to merge with neighbouring items.
        if (self.f_19797_ % 40 == 0 && m_32070_()) {
            m_32069_();
        }

        return true;
    }
}

/*
 * Lets an ItemEntity skip its normal tick while IdleEntities considers it asleep, doing only the
 * bookkeeping that must not be lost: advancing age, counting down the pickup delay and
 * periodically merging. coo$skipTick returns true when the caller should skip the rest of the
 * tick. coo$mergeable exposes the private isMergable check so other items can be filtered by it.
 * An awake item is tested for sleep only every eighth tick, and any failed check wakes it through
 * IdleEntities.State.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.IdleEntities;

import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/** Sleeps idle ItemEntities and merges settled piles every 40 ticks. */
@Mixin(value = ItemEntity.class, remap = false)
public abstract class MixinItemEntityIdle {

    @Shadow
    private int age;

    @Shadow
    private int pickupDelay;

    @Shadow
    public int lifespan;

    @Shadow
    private boolean isMergable() {
        throw new AssertionError();
    }

    @Shadow
    private void mergeWithNeighbours() {
        throw new AssertionError();
    }

    @Shadow
    private void tryToMerge(ItemEntity other) {
        throw new AssertionError();
    }

    public boolean coo$mergeable() {
        return isMergable();
    }

    public boolean coo$skipTick() {
        ItemEntity self = (ItemEntity) (Object) this;

        if (!IdleEntities.asleep(self)) {
            // Awake items try to sleep only when tickCount is a multiple of 8. On the other ticks
            // they tick normally.
            if ((self.tickCount & 7) != 0) return false;

            if (!CoOConfig.vanillaSleepIdleItems) return false;
            // Only exact ItemEntity instances sleep, never subclasses.
            if (self.getClass() != ItemEntity.class) return false;

            ItemStack stack = self.getItem();
            if (stack.isEmpty() || IdleEntities.itemHasUpdateHook(stack.getItem())) return false;

            IdleEntities.trySleep(self, true, true);
            // trySleep may decline, in which case the item stays awake and ticks normally.
            if (!IdleEntities.asleep(self)) return false;

            // On falling asleep, merge with nearby sleeping items that can merge.
            if (CoOConfig.vanillaMergeSettledItems && this.isMergable()) {
                List<ItemEntity> neighbours = self.level().getEntitiesOfClass(ItemEntity.class,
                        self.getBoundingBox().inflate(1.0D, 0.25D, 1.0D),
                        other -> other != self && IdleEntities.asleep(other)
                                && ((IdleEntities.State) (Object) other).coo$mergeable());
                for (ItemEntity other : neighbours) {
                    this.tryToMerge(other);
                    // Once this entity has been merged away, true is returned at once so a removed
                    // entity does not run its tick.
                    if (self.isRemoved()) return true;
                }
            }
        }

        // When sleeping is disabled or any keep-sleeping check fails, the item is woken and runs
        // the normal tick this same tick.
        if (CoOConfig.vanillaSleepIdleItems && this.coo$keepSleeping(self)) {
            return true;
        }

        ((IdleEntities.State) (Object) self).coo$wake();
        return false;
    }

    @Unique
    private boolean coo$keepSleeping(ItemEntity self) {
        // Each false result makes coo$skipTick wake the item so the vanilla tick runs. For
        // example, age 5999 with lifespan 6000 fails the lifespan check, leaving expiry to the
        // normal tick.
        if (!IdleEntities.stillIdle(self)) return false;

        // Every fourth tick, staggered by id, recheck that the item is still settled.
        if (((self.tickCount + self.getId()) & 3) == 0
                && (!IdleEntities.settled(self, true, true) || self.getItem().isEmpty())) return false;

        // An age of -32768 never advances or expires.
        if (this.age != -32768 && this.age + 1 >= this.lifespan) return false;

        // Mirrors the vanilla per-tick counters: age rises by one, and pickupDelay counts down
        // unless it is 32767.
        if (this.age != -32768) this.age++;
        if (this.pickupDelay > 0 && this.pickupDelay != 32767) this.pickupDelay--;
        // Sleeping items merge every 40 ticks, for example at tickCount 40, 80 and 120.
        if (self.tickCount % 40 == 0 && this.isMergable()) this.mergeWithNeighbours();

        return true;
    }
}

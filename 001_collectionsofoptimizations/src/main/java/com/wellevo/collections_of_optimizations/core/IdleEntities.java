/*
 * Decides when an entity may be put to sleep and later checks whether it still matches what was
 * recorded then, through the State interface the entity is cast to. trySleep runs a chain of
 * early-return checks and, only if all of them pass, hands the current position, motion and the
 * two block states to coo$sleep. asleep, stillIdle and settled then compare against those recorded
 * values. Two ClassValue caches answer, once per class, whether an item class overrides its update
 * hook and whether a block class counts as a plain floor, both by walking the superclass chain
 * with declares.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

/**
 * Puts entities that have come to rest to sleep and tells whether they are still at rest,
 * comparing their position, motion and the blocks at their feet and below them with what
 * was recorded when they fell asleep.
 */
public final class IdleEntities {
    private IdleEntities() {}

    /**
     * Asleep means exactly that a feet state is recorded, so this reads true only after coo$sleep
     * was given a non-null feet state.
     */
    public static boolean asleep(Entity entity) {
        return ((State) entity).coo$idleFeet() != null;
    }

    public static boolean stillIdle(Entity entity) {
        State idle = (State) entity;
        // All three checks use ==, so they hold only while the entity still returns the very
        // objects that were recorded at sleep.
        return entity.m_20182_() == idle.coo$idlePos()
                && entity.m_20184_() == idle.coo$idleMotion()
                && entity.m_9236_().m_8055_(entity.m_20183_()) == idle.coo$idleFeet();
    }

    public static boolean itemHasUpdateHook(Item item) {
        return ITEM_UPDATE_HOOK.get(item.getClass());
    }

    /**
     * The result is cached per item class, so the reflective walk runs once per class. For
     * example, a class two levels below Item that declares the hook only in its middle superclass
     * still yields true, because every class up to Object except Item is checked.
     */
    private static final ClassValue<Boolean> ITEM_UPDATE_HOOK = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            // walk up to Object, ignoring Item's own default
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                if (c != Item.class && declares(c, "onEntityItemUpdate", ItemStack.class, ItemEntity.class)) return true;
            }
            return false;
        }
    };

    private static boolean declares(Class<?> type, String name, Class<?>... parameters) {
        // a missing method means no override; a lookup that fails otherwise counts as one
        try {
            var method = type.getDeclaredMethod(name, parameters);
            // A bridge or synthetic method with this signature does not count as an override; only
            // a real declaration does.
            return !method.isBridge() && !method.isSynthetic();
        } catch (NoSuchMethodException absent) {
            return false;
        } catch (RuntimeException | LinkageError inconclusive) {
            return true;
        }
    }

    // true for blocks that override neither stepOn nor updateEntityAfterFallOn
    private static final ClassValue<Boolean> PLAIN_FLOOR = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            try {
                // findMethod resolves the runtime names of the two Block methods, and those names
                // are then looked up on each class in the chain.
                var onStepOn = ObfuscationReflectionHelper.findMethod(Block.class, "m_141947_", Level.class, BlockPos.class, BlockState.class, Entity.class).getName();
                var afterFallOn = ObfuscationReflectionHelper.findMethod(Block.class, "m_5548_", BlockGetter.class, Entity.class).getName();
                // The walk stops before Block itself, so Block's own declarations never make a
                // class non-plain.
                for (Class<?> c = type; c != null && c != Block.class; c = c.getSuperclass()) {
                    if (declares(c, onStepOn, Level.class, BlockPos.class, BlockState.class, Entity.class)
                            || declares(c, afterFallOn, BlockGetter.class, Entity.class))
                        return false;
                }
                return true;
            } catch (Throwable resolution) {
                // if the lookup fails, the block is not treated as plain
                return false;
            }
        }
    };

    /**
     * Returns false at the first failing check. The state below the entity must be the same object
     * recorded through coo$idleBelow.
     */
    public static boolean settled(Entity entity, boolean supported, boolean nothingInside) {
        Level level = entity.m_9236_();
        AABB box = entity.m_20191_();
        if (entity.m_6060_() || level.m_46855_(box))
            return false;
        if (level.m_8055_(entity.m_20097_()) != ((State) entity).coo$idleBelow())
            return false;
        if (supported && level.m_45756_(entity, box.m_82386_(0, -0.001, 0)))
            return false;
        // When nothingInside is false, the final query is skipped and the result is true.
        return !nothingInside || level.m_45756_(entity, box.m_82406_(1.0e-7));
    }

    /**
     * Each check returns early, so coo$sleep runs only when every one passes. airborne adds the
     * ground, feet, floor and lowered-box checks, and watertight adds the inflated-box check.
     */
    public static void trySleep(Entity entity, boolean airborne, boolean watertight) {
        // server side only
        Level level = entity.m_9236_();
        if (level.f_46443_ || entity.m_213877_() || entity.m_20159_() || entity.m_20160_() || entity.m_6060_())
            return;
        Vec3 motion = entity.m_20184_();
        // For example, a vertical motion of -0.15 lies within -0.2 to 0.1 and passes, while 0.12
        // returns early.
        if (airborne) {
            // on the ground, with no horizontal motion and only a small vertical one
            if (!entity.m_20096_() || motion.m_165925_() > 1.0E-5 || motion.f_82480_ > 0.1 || motion.f_82480_ < -0.2)
                return;
        } else if (motion.m_82556_() > 1.0E-5) {
            // Without airborne, this single threshold of 1.0E-5 on the whole motion replaces the
            // three checks above.
            return;
        }
        BlockState feet = level.m_8055_(entity.m_20183_()), floor = level.m_8055_(entity.m_20097_());
        // PLAIN_FLOOR is cached per block class, so only the first floor of each class pays for
        // the reflection.
        if (airborne && (!feet.m_60795_() || !PLAIN_FLOOR.get(floor.m_60734_().getClass())))
            return;
        AABB box = entity.m_20191_();
        if (level.m_46855_(box))
            return;
        if (airborne && level.m_45756_(entity, box.m_82386_(0, -0.001, 0)))
            return;
        if (watertight && !level.m_45756_(entity, box.m_82406_(1.0e-7)))
            return;
        ((State) entity).coo$sleep(entity.m_20182_(), motion, feet, floor);
    }

    /**
     * Every method of IdleEntities casts the Entity to State, so an entity that does not implement
     * it throws ClassCastException.
     */
    public interface State {
        Vec3 coo$idlePos();

        Vec3 coo$idleMotion();

        BlockState coo$idleFeet();

        BlockState coo$idleBelow();

        void coo$sleep(Vec3 pos, Vec3 motion, BlockState feet, BlockState floor);

        boolean coo$skipTick();

        boolean coo$mergeable();

        void coo$wake();
    }
}

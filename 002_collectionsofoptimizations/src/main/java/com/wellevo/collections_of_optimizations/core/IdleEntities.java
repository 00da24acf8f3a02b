/*
 * Decides when an entity may be put to sleep and whether it may stay asleep, with all per-entity
 * data kept on the entity through State. trySleep runs every check and only then records position,
 * motion and the feet and below block states. asleep reports whether a recording exists, and
 * stillIdle and settled compare the entity against it later. Per-class reflection results are
 * cached in ClassValue instances, so each block or item class is inspected only once.
 */
package com.wellevo.collections_of_optimizations.core;

import java.lang.reflect.Method;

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

/**
 * Rules for putting idle entities to sleep and checking whether they may stay asleep.
 */
public final class IdleEntities {
    private IdleEntities() {}

    /**
     * A block is a plain floor if no class between it and {@link Block} declares a hook that can act
     * on an entity standing on it: stepOn or updateEntityAfterFallOn.
     */
    private static final ClassValue<Boolean> PLAIN_FLOOR = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            for (Class<?> c = type; c != null && c != Block.class; c = c.getSuperclass())
                if (declares(c, "stepOn", Level.class, BlockPos.class, BlockState.class, Entity.class)
                        || declares(c, "updateEntityAfterFallOn", BlockGetter.class, Entity.class))
                    return false;
            return true;
        }
    };

    /**
     * Whether an item class, or a superclass below {@link Item}, declares onEntityItemUpdate.
     */
    private static final ClassValue<Boolean> ITEM_UPDATE_HOOK = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            for (Class<?> c = type; c != null && c != Item.class && c != Object.class; c = c.getSuperclass())
                if (declares(c, "onEntityItemUpdate", ItemStack.class, ItemEntity.class))
                    return true;
            return false;
        }
    };

    /** True if the class itself declares the method, ignoring bridge and synthetic ones. */
    private static boolean declares(Class<?> c, String name, Class<?>... params) {
        try {
            Method m = c.getDeclaredMethod(name, params);
            return !m.isBridge() && !m.isSynthetic();
        } catch (NoSuchMethodException | NoClassDefFoundError | SecurityException e) {
            return false;
        }
    }

    /**
     * An entity is asleep while it holds a recorded feet block from {@link #trySleep}.
     */
    public static boolean asleep(Entity entity) {
        return ((State) entity).coo$idleFeet() != null;
    }

    public static boolean itemHasUpdateHook(Item item) {
        return ITEM_UPDATE_HOOK.get(item.getClass());
    }

    /** Position, delta and the feet block are all reference comparisons against the recorded rest. */
    public static boolean stillIdle(Entity entity) {
        State state = (State) entity;
        return entity.position() == state.coo$idlePos()
                && entity.getDeltaMovement() == state.coo$idleMotion()
                && entity.level().getBlockState(entity.blockPosition()) == state.coo$idleFeet();
    }

    /**
     * Whether a sleeping entity still rests as it did when it fell asleep: not burning, not in
     * liquid, on the same block below, and with the same ground and contact conditions.
     */
    public static boolean settled(Entity entity, boolean require_ground, boolean contact_moves) {
        Level level = entity.level();
        AABB box = entity.getBoundingBox();
        if (entity.isOnFire() || level.containsAnyLiquid(box))
            return false;
        if (level.getBlockState(entity.getBlockPosBelowThatAffectsMyMovement()) != ((State) entity).coo$idleBelow())
            return false;
        // Nothing right below to stand on.
        if (require_ground && level.noCollision(entity, box.move(0, -0.001, 0)))
            return false;
        // Something overlaps the slightly shrunk box.
        return !contact_moves || level.noCollision(entity, box.deflate(1.0E-7));
    }

    /**
     * Records the entity's rest state if it is at rest on the server and nothing around it can move it.
     */
    public static void trySleep(Entity entity, boolean require_ground, boolean contact_moves) {
        Level level = entity.level();
        if (level.isClientSide || entity.isRemoved() || entity.isPassenger() || entity.isVehicle())
            return;
        if (entity.isOnFire())
            return;

        Vec3 delta = entity.getDeltaMovement();
        // Grounded entities must have a squared horizontal speed of at most 1e-5 and a vertical
        // delta between -0.2 and 0.1. Others need a total squared speed of at most 1e-5, so a
        // delta of (0.003, 0, 0) gives 9e-6 and passes.
        if (require_ground) {
            if (!entity.onGround() || delta.horizontalDistanceSqr() > 1.0E-5
                    || delta.y > 0.1 || delta.y < -0.2)
                return;
        } else if (delta.lengthSqr() > 1.0E-5) {
            return;
        }

        BlockState feet = level.getBlockState(entity.blockPosition());
        BlockState below = level.getBlockState(entity.getBlockPosBelowThatAffectsMyMovement());
        // Grounded sleepers need air at their feet and a plain floor below.
        if (require_ground && (!feet.isAir() || !PLAIN_FLOOR.get(below.getBlock().getClass())))
            return;

        AABB box = entity.getBoundingBox();
        if (level.containsAnyLiquid(box))
            return;
        if (require_ground && level.noCollision(entity, box.move(0, -0.001, 0)))
            return;
        if (contact_moves
                && !level.noCollision(entity, box.deflate(1.0E-7)))
            return;

        ((State) entity).coo$sleep(entity.position(), delta, feet, below);
    }

    /** Per-entity idle state, implemented by a mixin on the entity. */
    public interface State {
        Vec3 coo$idlePos();
        Vec3 coo$idleMotion();
        BlockState coo$idleFeet();
        BlockState coo$idleBelow();
        /**
         * Stores the four values that asleep, stillIdle and settled later read back.
         */
        void coo$sleep(Vec3 pos, Vec3 motion, BlockState feet, BlockState below);
        boolean coo$skipTick();
        boolean coo$mergeable();
        void coo$wake();
    }
}

package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.ArrayList;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;

/**
 * Queues a client level tick's spreadable entities and ticks a share of them at each frame instead of all of
 * them at once in the tick. Entities still waiting in the queue render at their last ticked state.
 */
public final class SpreadEntityTicks {

    /** Cap on the spread window, in frames; the effective value adapts to frame rate (see {@link #framesPerSpread()}). */
    public static int maxFrames = 6;

    /** Target wall-clock window for spreading one tick's entities, in nanoseconds. */
    private static final long SPREAD_WINDOW_NANOS = 25_000_000L;

    /**
     * Same head-and-null scheme as the block entity queue: the list is cleared only once fully
     * drained.
     */
    private static final ArrayList<Entity> QUEUE = new ArrayList<>();
    private static int head;
    private static int perFrame;
    /** Level the queue belongs to; entities queued for another level are discarded. */
    private static ClientLevel owner;
    /**
     * Only one consumer is kept. Each defer overwrites it, and every queued entity is ticked with
     * the latest one.
     */
    private static Consumer<Entity> ticker;
    /** True while queued entities are being ticked, so nothing is deferred re-entrantly. */
    private static boolean draining;
    private static long lastDrain;
    /** Smoothed frame duration, seeded at 4 ms. */
    private static long frameNanos = 4_000_000L;

    private SpreadEntityTicks() {
    }

    /**
     * Tries to enqueue this tick's {@code entity} for frame spreading.
     *
     * @return true if enqueued, meaning the caller must skip ticking it this tick.
     */
    public static boolean defer(ClientLevel level, Consumer<Entity> consumer, Entity entity) {
        // draining blocks deferral from inside run, so an entity ticked from the queue cannot be
        // queued again in the same pass.
        if (!draining && CoOConfig.vanillaSpreadEntityTicks && spreadable(entity) && !entity.m_20160_()) {
            // The camera entity and the local player always tick inline.
            Minecraft minecraft = Minecraft.m_91087_();
            if (entity == minecraft.m_91288_() || entity == minecraft.f_91074_) {
                return false;
            }
            if (owner != level) {
                flush();
                owner = level;
            }
            ticker = consumer;
            entity.m_146867_();
            ((SpreadEntityTicks.Pending) entity).coo$spreadPending(true);
            // The pending flag is set before queueing, so partialTick pins the entity at 1.0 until
            // run or discard clears it.
            QUEUE.add(entity);
            return true;
        }
        return false;
    }

    /**
     * Mobs are spread; items, experience orbs, arrows and thrown item projectiles join them when
     * {@link CoOConfig#vanillaSpreadMoreEntityTicks} is on.
     */
    private static boolean spreadable(Entity entity) {
        if (entity instanceof Mob mob) {
            // Leashed mobs keep ticking inline.
            return !mob.m_21523_();
        }
        return CoOConfig.vanillaSpreadMoreEntityTicks && (entity instanceof ItemEntity
                || entity instanceof ExperienceOrb
                || entity instanceof AbstractArrow
                || entity instanceof ThrowableItemProjectile);
    }

    /** Flushes the backlog and binds the queue to {@code level}. */
    public static void beginTick(ClientLevel level) {
        // Entities left from the previous tick are ticked before the new tick queues more.
        flush();
        owner = level;
    }

    /** Sizes the per-frame share from what is left in the queue. */
    public static void endTick() {
        int left = QUEUE.size() - head;
        if (left <= 0) {
            perFrame = 0;
            return;
        }
        int frames = framesPerSpread();
        // Ceiling division: 13 left over 6 frames is 3 per frame.
        perFrame = (left + frames - 1) / frames;
    }

    /**
     * The adaptive window: as many frames as fit in {@link #SPREAD_WINDOW_NANOS}, capped at {@link #maxFrames}
     * and floored at 1.
     */
    public static int framesPerSpread() {
        // Example: a smoothed 4 ms frame fits 6 frames in 25 ms, which is also the cap. 8 ms gives
        // 3, and 30 ms gives 0, raised to 1.
        return (int) Math.max(1L, Math.min(maxFrames, SPREAD_WINDOW_NANOS / Math.max(1L, frameNanos)));
    }

    /** Runs this frame's share and updates the measured frame duration. */
    public static void drainFrame(ClientLevel level) {
        long now = System.nanoTime();
        // Moving average of the frame time; the first call only records the timestamp.
        if (lastDrain != 0L) {
            // Each frame moves the average an eighth of the way: from 4 ms, one 12 ms frame brings
            // it to 5 ms.
            frameNanos += (now - lastDrain - frameNanos) / 8;
        }
        lastDrain = now;
        if (head >= QUEUE.size()) {
            return;
        }
        if (level != owner) {
            discard();
            return;
        }
        // At least one entity runs per frame, even when perFrame is 0 because entities were queued
        // after endTick.
        run(Math.min(QUEUE.size(), head + Math.max(1, perFrame)));
    }

    /** Ticks all remaining entities immediately, or drops them if their level is no longer the client level. */
    public static void flush() {
        if (head >= QUEUE.size()) {
            return;
        }
        if (owner == null || owner != Minecraft.m_91087_().f_91073_) {
            discard();
            return;
        }
        run(QUEUE.size());
    }

    private static void run(int end) {
        // Read once, so the whole pass uses the same level and tick function.
        ClientLevel level = owner;
        Consumer<Entity> consumer = ticker;
        draining = true;
        try {
            while (head < end) {
                Entity entity = QUEUE.get(head);
                // Nulled before the tick so one that throws is not ticked again by a later pass.
                QUEUE.set(head, null);
                head++;
                ((SpreadEntityTicks.Pending) entity).coo$spreadPending(false);
                // Skip entities removed, riding, or moved to another level since they were queued.
                if (!entity.m_213877_() && !entity.m_20159_() && entity.m_9236_() == level) {
                    level.m_46653_(consumer, entity);
                }
            }
        } finally {
            // Reset in finally, so a throwing tick does not leave deferral disabled.
            draining = false;
            if (head >= QUEUE.size()) {
                QUEUE.clear();
                head = 0;
            }
        }
    }

    /** Drops the pending entities without ticking them. */
    private static void discard() {
        // Flags must be cleared, otherwise dropped entities stay pinned at a partial tick of 1.0.
        for (int i = head; i < QUEUE.size(); i++) {
            Entity entity = QUEUE.get(i);
            if (entity != null) {
                ((Pending) entity).coo$spreadPending(false);
            }
        }
        QUEUE.clear();
        head = 0;
    }

    /** An entity still waiting in the queue renders at its last ticked state. */
    public static float partialTick(Entity entity, float partialTick) {
        return ((SpreadEntityTicks.Pending) entity).coo$spreadPending() ? 1.0f : partialTick;
    }

    public interface Pending {
        boolean coo$spreadPending();

        void coo$spreadPending(boolean pending);
    }
}

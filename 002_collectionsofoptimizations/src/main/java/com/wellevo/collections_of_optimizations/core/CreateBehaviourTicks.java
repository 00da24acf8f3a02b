/*
 * Replaces Create's per-behaviour tick call with a check that skips behaviours whose class, up to
 * BlockEntityBehaviour, declares no tick or lazyTick. The answer is computed once per class
 * through a ClassValue and then stored as a byte flag on each behaviour instance, so later ticks
 * read only that flag.
 */
package com.wellevo.collections_of_optimizations.core;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.lang.reflect.Method;
import java.util.function.Consumer;

/**
 * Ticks a Create behaviour only when its class declares its own {@code tick()} or
 * {@code lazyTick()}; the answer is cached per class and in each behaviour's
 * {@link CreateBehaviourTickFlag}.
 */
public final class CreateBehaviourTicks {
    /** Whether a class declares {@code tick()} or {@code lazyTick()} below {@link BlockEntityBehaviour}. */
    private static final ClassValue<Boolean> TICKS = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> type) {
            // The walk stops before BlockEntityBehaviour, so its own tick methods never count; a
            // subclass counts only if it or an ancestor below that class declares one.
            for (Class<?> c = type; c != null && c != BlockEntityBehaviour.class; c = c.getSuperclass()) {
                Method[] methods;
                try {
                    methods = c.getDeclaredMethods();
                } catch (LinkageError e) {
                    return true; // can't inspect: keep ticking
                }
                for (Method m : methods) {
                    // Any zero-argument method with either name counts, whatever its visibility or
                    // return type.
                    if (m.getParameterCount() == 0 && (m.getName().equals("tick") || m.getName().equals("lazyTick"))) {
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /** Flag values: 0 = not yet determined, 1 = ticks, 2 = skipped. */
    public static final Consumer<BlockEntityBehaviour> TICK_ACTIVE = behaviour -> {
        // Every behaviour must implement CreateBehaviourTickFlag, or this cast throws
        // ClassCastException.
        var cached = (CreateBehaviourTickFlag) (Object) behaviour;
        byte flag = cached.coo$tickFlag();
        if (flag == 0) {
            // ClassValue computes the answer once per class; each instance still stores its own
            // flag the first time it is ticked.
            flag = TICKS.get(behaviour.getClass()) ? (byte) 1 : (byte) 2;
            cached.coo$setTickFlag(flag);
        }
        // With flag 2 nothing is called; lazyTick is never invoked here, so a behaviour declaring
        // only lazyTick still goes through tick().
        if (flag == 1) behaviour.tick();
    };

    private CreateBehaviourTicks() {
    }
}

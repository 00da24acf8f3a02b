/*
 * Looks up [Async]Particles' tick behavior once, when the class loads. It then calls that
 * behavior's preTick and postTick hooks around a tick. Both hooks do nothing when the class or any
 * of its three methods cannot be found. The active() gate is separate, and beforeTick and
 * afterTick do not consult it.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/**
 * Dispatches [Async]Particles' {@code preTick} / {@code postTick} hooks around a tick.
 *
 * <p>[Async]Particles is reached by reflection, so there is no compile-time reference to it. When it is
 * absent, both hooks are no-ops.
 */
public final class PreSwapTicks {
    /**
     * Public and mutable; active() requires both this flag and the config flag.
     */
    public static boolean enabled = true;

    public static boolean ticked;

    /**
     * The three handles are either all found or all null, because the catch block resets every
     * one; each hook therefore tests only its own handle.
     */
    private static final MethodHandle ASYNC_PARTICLES;
    private static final MethodHandle ASYNC_PRE_TICK;
    private static final MethodHandle ASYNC_POST_TICK;

    static {
        MethodHandle instance = null;
        MethodHandle pre = null;
        MethodHandle post = null;
        try {
            // Loaded without initialization, so the lookup alone never runs the class's static
            // initializers.
            Class<?> behavior = Class.forName(
                    "forge.fun.qu_an.minecraft.asyncparticles.client.core.particle.tick.AsyncTickBehavior",
                    false, PreSwapTicks.class.getClassLoader());
            // A public lookup finds only public members; a non-public method fails the lookup and
            // disables both hooks.
            MethodHandles.Lookup lookup = MethodHandles.publicLookup();
            // Each handle is adapted to take and return Object in place of the behavior type, so
            // invokeExact below can be written without naming that class.
            instance = lookup.findStatic(behavior, "getInstance", MethodType.methodType(behavior))
                    .asType(MethodType.methodType(Object.class));
            pre = lookup.findVirtual(behavior, "preTick", MethodType.methodType(void.class, boolean.class))
                    .asType(MethodType.methodType(void.class, Object.class, boolean.class));
            post = lookup.findVirtual(behavior, "postTick", MethodType.methodType(void.class))
                    .asType(MethodType.methodType(void.class, Object.class));
        } catch (ReflectiveOperationException e) {
            // A partial success, such as preTick found but postTick missing, still clears every
            // handle.
            instance = null;
            pre = null;
            post = null;
        }
        ASYNC_PARTICLES = instance;
        ASYNC_PRE_TICK = pre;
        ASYNC_POST_TICK = post;
    }

    private PreSwapTicks() {
    }

    /** True when enabled here and in the config. */
    public static boolean active() {
        return enabled && CoOConfig.vanillaPreSwapTicks;
    }

    public static void beforeTick(boolean last) {
        if (ASYNC_PRE_TICK == null) {
            return;
        }
        try {
            // The instance is fetched through getInstance on every call rather than cached; the
            // cast to Object matches the adapted handle type exactly, as invokeExact requires.
            ASYNC_PRE_TICK.invokeExact((Object) ASYNC_PARTICLES.invokeExact(), last);
        } catch (Throwable t) {
            // Any throwable, checked or not, is rethrown unchanged rather than wrapped.
            throw sneaky(t);
        }
    }

    public static void afterTick() {
        if (ASYNC_POST_TICK == null) {
            return;
        }
        try {
            ASYNC_POST_TICK.invokeExact((Object) ASYNC_PARTICLES.invokeExact());
        } catch (Throwable t) {
            throw sneaky(t);
        }
    }

    /**
     * The unchecked cast lets a checked throwable escape a method that declares none; the generic
     * return type only lets callers write throw sneaky(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

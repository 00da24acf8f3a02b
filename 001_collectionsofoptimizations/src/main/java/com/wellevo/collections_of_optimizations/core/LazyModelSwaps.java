package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.embeddedt.modernfix.dynamicresources.DynamicBakedModelProvider;

/**
 * Defers model swaps (a {@code get} of the previous model followed by a {@code put} of its
 * replacement) in ModernFix's dynamic model registry.
 *
 * <p>Each deferred swap runs when its key is first read, or when all pending swaps are resolved.
 */
public final class LazyModelSwaps {
    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    /** Matched by name so the class is not referenced directly. */
    private static final String EMULATED_REGISTRY =
        "org.embeddedt.modernfix.forge.dynresources.ModelBakeEventHelper$EmulatedModelRegistry";

    private static final ConcurrentHashMap<ResourceLocation, Pending> PENDING = new ConcurrentHashMap<>();

    private LazyModelSwaps() {}

    /**
     * Defers the swap when enabled, the current provider is a LazySwapHook and the registry is
     * ModernFix's. Returns false when deferral does not apply; the caller then runs the swap inline.
     */
    public static boolean defer(Map<ResourceLocation, BakedModel> registry, ResourceLocation key,
        Function<BakedModel, ? extends BakedModel> factory) {
        if (!CoOConfig.hexereiLazyModelSwaps || !(DynamicBakedModelProvider.currentInstance instanceof LazySwapHook)) {
            return false;
        }
        String type = registry.getClass().getName();
        if (!EMULATED_REGISTRY.equals(type) && !(registry instanceof DynamicBakedModelProvider)) {
            return false;
        }
        Pending superseded = PENDING.get(key);
        if (superseded != null) {
            superseded.resolve();
        }
        PENDING.put(key, new Pending(key, registry, factory));
        return true;
    }

    /** Runs the pending swap for this key, if there is one. */
    public static void resolve(Object key) {
        if (PENDING.isEmpty() || !(key instanceof ResourceLocation)) {
            return;
        }
        Pending pending = PENDING.get(key);
        if (pending != null) {
            pending.resolve();
        }
    }

    /** Runs the pending swaps for every key of the map. */
    public static void resolveAll(Map<?, ?> keys) {
        if (PENDING.isEmpty()) {
            return;
        }
        for (Object key : keys.keySet()) {
            resolve(key);
        }
    }

    /** Runs every pending swap. */
    public static void resolveEverything() {
        if (PENDING.isEmpty()) {
            return;
        }
        for (Pending pending : new ArrayList<>(PENDING.values())) {
            pending.resolve();
        }
    }

    private static final class Pending {
        private final ResourceLocation key;
        private final Map<ResourceLocation, BakedModel> registry;
        private final Function<BakedModel, ? extends BakedModel> factory;
        private boolean done;
        /** Guards against re-entering this swap from inside its own factory. */
        private boolean resolving;

        private Pending(ResourceLocation key, Map<ResourceLocation, BakedModel> registry,
            Function<BakedModel, ? extends BakedModel> factory) {
            this.key = key;
            this.registry = registry;
            this.factory = factory;
        }

        private void resolve() {
            synchronized (this) {
                if (done || resolving) {
                    return;
                }
                resolving = true;
                try {
                    // The factory receives the model currently registered under the key.
                    registry.put(key, factory.apply(registry.get(key)));
                } catch (Throwable t) {
                    // A failed swap is logged and dropped rather than propagated.
                    LOGGER.error("Deferred model swap for {} failed", key, t);
                } finally {
                    done = true;
                    resolving = false;
                    PENDING.remove(key, this);
                }
            }
        }
    }
}

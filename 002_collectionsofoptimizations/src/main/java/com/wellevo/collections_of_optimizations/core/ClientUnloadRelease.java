/*
 * Keeps a weak set of releasable animators and a list of plain hooks, and runs both when a
 * client-side level unloads and the setting is on. Animators are released first, then hooks, in
 * the order they were registered.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

/// Releases tracked animators and runs registered hooks when a client-side level unloads
/// (configurable via `clientUnloadRelease`). Animators are held weakly.
public final class ClientUnloadRelease {
    /// An object with a release hook called on client level unload.
    public interface Releasable {
        void coo$release();
    }

    /**
     * Weak keys mean tracking never keeps an animator alive; the synchronized wrapper guards adds
     * that happen during iteration.
     */
    private static final Set<Releasable> ANIMATORS =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private ClientUnloadRelease() {
    }

    /// Run after the animators are released on client level unload.
    private static final List<Runnable> HOOKS = new CopyOnWriteArrayList<>();


    /**
     * Hooks are held strongly and never removed; adding one twice runs it twice on each unload.
     */
    public static void onUnload(Runnable hook) {
        HOOKS.add(hook);
    }

    public static void track(Releasable animator) {
        ANIMATORS.add(animator);
    }

    public static void register() {
        // Register once; each call adds another listener, and every unload then runs the releases
        // again.
        NeoForge.EVENT_BUS.addListener(LevelEvent.Unload.class, e -> {
            if (CoOConfig.clientUnloadRelease && e.getLevel().isClientSide()) {
                List<Releasable> copy;
                // The copy is taken under the lock so the release calls run outside it and can
                // track new animators without a concurrent modification.
                synchronized (ANIMATORS) {
                    copy = new ArrayList<>(ANIMATORS);
                }
                for (Releasable animator : copy) {
                    animator.coo$release();
                }
                // Iteration uses a snapshot of the copy-on-write list, so a hook that adds a hook
                // does not run the new one this time.
                for (Runnable hook : HOOKS) {
                    hook.run();
                }
            }
        });
    }
}

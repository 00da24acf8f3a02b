package com.wellevo.collections_of_optimizations.core;

import java.util.Deque;

/**
 * Exposes a per-player queue of deferred cosmetic armor restore actions.
 */
public interface CosArmorRestoreQueueHolder {

    /**
     * Each holder returns its own deque of deferred restore actions.
     */
    Deque<Runnable> coo$cosArmorRestoreQueue();
}

/*
 * Holds the results of camera-shake entity scans for one client tick. The scans run for every
 * camera update, but the entities they look for only move once per tick, so an answer is kept
 * until the next client tick starts. register() adds the listener that empties the cache then.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Per-tick cache of camera-shake entity scans, emptied at the start of each client tick. */
public final class CameraShakeScanCache {
    /** Scan answers of the current tick, by the scan's key. */
    private static final Map<Object, Object> SCANS = new ConcurrentHashMap<>();

    private CameraShakeScanCache() {}

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Pre.class, e -> SCANS.clear());
    }
}

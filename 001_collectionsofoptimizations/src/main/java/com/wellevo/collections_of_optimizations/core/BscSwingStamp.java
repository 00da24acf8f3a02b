/*
 * Process-wide on/off flag, volatile so other threads see each write.
 */
package com.wellevo.collections_of_optimizations.core;

public final class BscSwingStamp {
    public static volatile boolean active;

    private BscSwingStamp() {}
}

package com.wellevo.collections_of_optimizations.core;

/**
 * Global switch for the fast blit path.
 */
public final class FastBlit {
    /** Whether the fast blit path is enabled. */
    public static boolean enabled = true;

    /**
     * Holds only static state, so no instances are made.
     */
    private FastBlit() {}
}

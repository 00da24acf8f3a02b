/*
 * Records how often a fast path's answer differs from the stock one. The three compare overloads
 * each turn a fast/stock pair into a same flag and a lazily built description, then hand both to
 * count. count updates a total counter, a difference counter and a per-site map, all safe to
 * update from several threads. It logs only the first few differences in detail and prints a
 * summary at a fixed interval.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

import net.minecraft.world.phys.BlockHitResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Debug-only check, enabled by {@code coo.verifyFastProbes}, that counts and logs where a fast
 * path's answer differs from the stock one. */
public final class ProbeCheck {
    /**
     * Read once when the class loads, so the property has to be set at JVM start to take effect.
     */
    public static final boolean ON = Boolean.getBoolean("coo.verifyFastProbes");

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
    private static final AtomicLong CHECKED = new AtomicLong();
    private static final AtomicLong DIFFERENT = new AtomicLong();
    private static final Map<String, AtomicLong> BY_SITE = new ConcurrentHashMap<>();
    private static final int REPORT_EVERY = 20_000;
    private static final int DETAILED = 20;

    private ProbeCheck() {
    }

    public static void compare(String where, BlockHitResult fast, BlockHitResult stock) {
        // Two of these accessors are compared with equals and three with ==, and all five must
        // match for the pair to count as the same.
        boolean same = fast.m_6662_() == stock.m_6662_()
                && fast.m_82450_().equals(stock.m_82450_())
                && fast.m_82434_() == stock.m_82434_()
                && fast.m_82425_().equals(stock.m_82425_())
                && fast.m_82436_() == stock.m_82436_();
        // The description is a supplier, so the strings are only built when a difference will
        // actually be logged.
        count(where, same, () -> describe(fast) + " vs stock " + describe(stock));
    }

    public static void compareObjects(String where, Object fast, Object stock) {
        count(where, Objects.equals(fast, stock), () -> fast + " vs stock " + stock);
    }

    public static void compare(String where, boolean fast, boolean stock) {
        count(where, fast == stock, () -> fast + " vs stock " + stock);
    }

    private static void count(String where, boolean same, Supplier<String> detail) {
        long checked = CHECKED.incrementAndGet();
        // Each distinct where string gets its own counter, created the first time that site
        // reports.
        BY_SITE.computeIfAbsent(where, k -> new AtomicLong()).incrementAndGet();
        if (!same) {
            long different = DIFFERENT.incrementAndGet();
            // Only the first 20 differences overall are logged in detail; the 21st is counted but
            // prints nothing.
            if (different <= DETAILED) {
                LOGGER.warn("[CoO probe check] {} differs: {}", where, detail.get());
            }
        }
        // The summary is tied to the total number of checks, not to differences, so the 20,000th
        // and 40,000th checks log even when nothing differed.
        if (checked % REPORT_EVERY == 0) {
            LOGGER.info("[CoO probe check] {} checked, {} different, by site {}", checked, DIFFERENT.get(), BY_SITE);
        }
    }

    private static String describe(BlockHitResult hit) {
        return hit.m_6662_() + " " + hit.m_82450_() + " " + hit.m_82434_() + " " + hit.m_82425_() + " inside=" + hit.m_82436_();
    }
}

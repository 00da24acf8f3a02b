/*
 * Decides whether to skip a scan at a block this tick: on clients by config alone, on servers
 * letting it run only one tick in each configured interval.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class ChimesPhantomScan {
    private ChimesPhantomScan() {}

    public static boolean skip(Level level, BlockPos pos) {
        if (level == null || pos == null) {
            return false;
        }
        if (level.isClientSide()) {
            return CoOConfig.chimesSkipClientPhantomScan;
        }
        int interval = CoOConfig.chimesPhantomScanInterval;
        if (interval <= 1) {
            return false;
        }
        // Offset by position so scans from different blocks spread across ticks.
        long key = pos.asLong();
        int salt = (int) (key ^ (key >>> 32));
        // Example: interval 4, salt 1, game time 7 gives 8 mod 4 = 0, so the scan is not skipped.
        return Math.floorMod(level.getGameTime() + salt, (long) interval) != 0L;
    }
}

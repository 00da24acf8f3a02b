// Stand-in for Pehkui's ScaleCachingUtils: only the members this mod calls.
package virtuoel.pehkui.util;

import virtuoel.pehkui.api.ScaleData;
import virtuoel.pehkui.api.ScaleType;
import virtuoel.pehkui.api.ScaleTypes;

/** Per-entity caches of scale data for the most used types. */
public class ScaleCachingUtils {
    public static final ScaleType[] CACHED = {ScaleTypes.BASE, ScaleTypes.WIDTH};

    public static ScaleData getCachedData(ScaleData[] cachedData, ScaleType scaleType) {
        for (int i = 0; i < CACHED.length; i++) {
            if (CACHED[i] == scaleType) return cachedData[i];
        }
        return null;
    }

    public static void setCachedData(ScaleData[] cachedData, ScaleType scaleType, ScaleData data) {
        for (int i = 0; i < CACHED.length; i++) {
            if (CACHED[i] == scaleType) cachedData[i] = data;
        }
    }
}

// Stand-in for Punchy's PunchyTuningConfig: only the members this mod calls.
package punchy.config;

import java.util.List;
import java.util.Set;

import net.minecraft.server.packs.resources.ResourceManager;

/** Punchy's tuning, read from the selected resource packs. */
public class PunchyTuningConfig {
    private static List<String> cachedSelectedResourcePackIdsHighToLow;
    private static ResourceManager cachedSelectedResourcePackResourceManager;

    public static Set<String> getActiveMixPackOptionIds() {
        return cachedSelectedResourcePackIdsHighToLow == null ? Set.of() : Set.copyOf(cachedSelectedResourcePackIdsHighToLow);
    }

    /** One custom item animation. */
    public static class CustomAnimationEntry {
        public String type;
    }
}

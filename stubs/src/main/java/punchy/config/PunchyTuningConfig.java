// Stand-in for Punchy's PunchyTuningConfig: only the members this mod calls.
package punchy.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManager;

/** Punchy's tuning, read from the selected resource packs. */
public class PunchyTuningConfig {
    private static List<String> cachedSelectedResourcePackIdsHighToLow;
    private static ResourceManager cachedSelectedResourcePackResourceManager;

    /** The option ids of the selected packs, highest first; the selection is read again for a new resource manager. */
    public static Set<String> getActiveMixPackOptionIds() {
        Minecraft minecraft = Minecraft.getInstance();
        if (cachedSelectedResourcePackIdsHighToLow == null || cachedSelectedResourcePackResourceManager != minecraft.getResourceManager()) {
            List<String> ids = new ArrayList<>(minecraft.getResourcePackRepository().getSelectedIds());
            Collections.reverse(ids);
            cachedSelectedResourcePackIdsHighToLow = ids;
            cachedSelectedResourcePackResourceManager = minecraft.getResourceManager();
        }
        return new LinkedHashSet<>(cachedSelectedResourcePackIdsHighToLow);
    }

    /** One custom item animation. */
    public static class CustomAnimationEntry {
        public String type;
    }
}

// Stand-in for Punchy's ToolTuning: only the members this mod calls.
package punchy.client.render;

import java.util.ArrayList;
import java.util.List;

import punchy.config.PunchyTuningConfig;

/** Animation tuning per tool. */
public class ToolTuning {
    public static List<PunchyTuningConfig.CustomAnimationEntry> mergeAnimationEntries(List<PunchyTuningConfig.CustomAnimationEntry> primary, List<PunchyTuningConfig.CustomAnimationEntry> defaults) {
        List<PunchyTuningConfig.CustomAnimationEntry> merged = new ArrayList<>(primary == null ? List.of() : primary);
        merged.addAll(defaults);
        return merged;
    }

    public static void clearCustomItemAnimationCache() {
    }
}

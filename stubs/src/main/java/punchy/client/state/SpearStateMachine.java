// Stand-in for Punchy's SpearStateMachine: only the members this mod calls.
package punchy.client.state;

import java.util.List;

import punchy.config.PunchyTuningConfig;

/** The spear's charge states. */
public class SpearStateMachine {
    /** Whether one of the item's animations is a spear charge. */
    public static boolean hasSpearCharge(List<PunchyTuningConfig.CustomAnimationEntry> entries) {
        for (PunchyTuningConfig.CustomAnimationEntry entry : entries) {
            if (isSpearChargeType(entry)) return true;
        }
        return false;
    }

    private static boolean isSpearChargeType(PunchyTuningConfig.CustomAnimationEntry entry) {
        return "spear_charge".equals(entry.type);
    }
}

// Stand-in for Punchy's SpearStateMachine: only the members this mod calls.
package punchy.client.state;

import punchy.config.PunchyTuningConfig;

/** The spear's charge states. */
public class SpearStateMachine {
    private static boolean isSpearChargeType(PunchyTuningConfig.CustomAnimationEntry entry) {
        return "spear_charge".equals(entry.type);
    }
}

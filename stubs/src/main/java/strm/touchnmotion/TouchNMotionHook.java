// Stand-in for Touch'n Motion's TouchNMotionHook: only the members this mod calls.
package strm.touchnmotion;

import java.util.Map;

import traben.entity_model_features.models.parts.EMFModelPartRoot;
import traben.entity_model_features.models.parts.EMFModelPartVanilla;

/** Touch'n Motion's hook into EMF's animation. */
public class TouchNMotionHook {
    public void onAnimationEnd(EMFModelPartRoot root) {
        Map<String, EMFModelPartVanilla> parts = root.getAllVanillaPartsByNameEMF();
        parts.get("head");
    }
}

// Stand-in for Touch'n Motion's TouchNMotionHook: only the members this mod calls.
package strm.touchnmotion;

import java.util.Map;

import traben.entity_model_features.models.parts.EMFModelPartRoot;
import traben.entity_model_features.models.parts.EMFModelPartVanilla;

/** Touch'n Motion's hook into EMF's animation. */
public class TouchNMotionHook {
    /** After EMF's animation, eases the head's pitch halfway back to level. */
    public void onAnimationEnd(EMFModelPartRoot root) {
        Map<String, EMFModelPartVanilla> parts = root.getAllVanillaPartsByNameEMF();
        EMFModelPartVanilla head = parts.get("head");
        if (head != null) head.xRot *= 0.5F;
    }
}

// Stand-in for Entity Model Features' EMFAnimationApi: only the members this mod calls.
package traben.entity_model_features;

import java.util.function.Function;

import traben.entity_model_features.utils.EMFEntity;

/** EMF's public animation API. */
public final class EMFAnimationApi {
    private EMFAnimationApi() {}

    /** Adds a condition under which an entity's animations pause. */
    public static void registerPauseCondition(Function<EMFEntity, Boolean> condition) {
    }
}

// Stand-in for Entity Model Features' EMFAnimationApi: only the members this mod calls.
package traben.entity_model_features;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import traben.entity_model_features.utils.EMFEntity;

/** EMF's public animation API. */
public final class EMFAnimationApi {
    private EMFAnimationApi() {}

    private static final List<Function<EMFEntity, Boolean>> PAUSE_CONDITIONS = new CopyOnWriteArrayList<>();

    /** Adds a condition under which an entity's animations pause. */
    public static void registerPauseCondition(Function<EMFEntity, Boolean> condition) {
        PAUSE_CONDITIONS.add(condition);
    }

    /** Whether any registered condition pauses this entity's animations. */
    public static boolean isPaused(EMFEntity entity) {
        return PAUSE_CONDITIONS.stream().anyMatch(condition -> Boolean.TRUE.equals(condition.apply(entity)));
    }
}

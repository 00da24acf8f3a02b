// Stand-in for EMF's EMFModelPartRoot: only the members this mod calls.
package traben.entity_model_features.models.parts;

import java.util.Map;

/** The root part of an EMF model. */
public class EMFModelPartRoot {
    private final Map<String, EMFModelPartVanilla> parts;

    public EMFModelPartRoot(Map<String, EMFModelPartVanilla> parts) {
        this.parts = parts;
    }

    public Map<String, EMFModelPartVanilla> getAllVanillaPartsByNameEMF() {
        return parts;
    }
}

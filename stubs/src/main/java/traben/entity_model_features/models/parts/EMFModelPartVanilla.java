// Stand-in for EMF's EMFModelPartVanilla: only the members this mod calls.
package traben.entity_model_features.models.parts;

/** A vanilla model part, as EMF holds it. */
public class EMFModelPartVanilla {
    /** The part's pitch (ModelPart's field in the game, which the real class extends). */
    public float xRot;
}

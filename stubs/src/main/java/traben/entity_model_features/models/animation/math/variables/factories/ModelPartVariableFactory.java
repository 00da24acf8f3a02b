// Stand-in for EMF's ModelPartVariableFactory: only the members this mod calls.
package traben.entity_model_features.models.animation.math.variables.factories;

/** Makes the animation variables whose names match its pattern. */
public class ModelPartVariableFactory {
    private final String pattern;

    public ModelPartVariableFactory(String pattern) {
        this.pattern = pattern;
    }

    public boolean createsThisVariable(String variableKey) {
        return variableKey.matches(pattern);
    }
}

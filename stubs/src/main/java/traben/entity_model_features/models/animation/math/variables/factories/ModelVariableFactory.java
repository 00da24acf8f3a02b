// Stand-in for EMF's ModelVariableFactory: only the members this mod calls.
package traben.entity_model_features.models.animation.math.variables.factories;

/** Makes the animation variables whose names match its pattern. */
public class ModelVariableFactory {
    private final String pattern;

    public ModelVariableFactory(String pattern) {
        this.pattern = pattern;
    }

    public boolean createsThisVariable(String variableKey) {
        return variableKey.matches(pattern);
    }
}

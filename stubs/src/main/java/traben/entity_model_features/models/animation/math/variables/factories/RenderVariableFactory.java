// Stand-in for EMF's RenderVariableFactory: only the members this mod calls.
package traben.entity_model_features.models.animation.math.variables.factories;

/** Makes the animation variables whose names match its pattern. */
public class RenderVariableFactory {
    private final String pattern;

    public RenderVariableFactory(String pattern) {
        this.pattern = pattern;
    }

    public boolean createsThisVariable(String variableKey) {
        return variableKey.matches(pattern);
    }
}

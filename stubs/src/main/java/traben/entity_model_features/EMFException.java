// Stand-in for EMF's EMFException: only the members this mod calls.
package traben.entity_model_features;

/** EMF's error log. */
public final class EMFException {
    private EMFException() {}

    public static Exception recordException(Exception exception) {
        return exception;
    }
}

// Stand-in for ETF's RandomProperty: only the members this mod calls.
package traben.entity_texture_features.features.property_reading.properties;

/** A property read from a random-textures file. */
public abstract class RandomProperty {
    /** Thrown when a property's text cannot be read. */
    public static class RandomPropertyException extends Exception {
        public RandomPropertyException(String message) {
            super(message);
        }
    }
}

// Stand-in for GeckoLib's GeoVertex: only the members this mod calls.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

/** A vertex of a cube: position and texture coordinates. */
public record GeoVertex(Vector3f position, float texU, float texV) {
}

// Stand-in for GeckoLib's GeoQuad: only the members this mod calls.
package software.bernie.geckolib.cache.object;

import net.minecraft.core.Direction;

import org.joml.Vector3f;

/** A face of a cube. */
public record GeoQuad(GeoVertex[] vertices, Vector3f normal, Direction direction) {
}

// Stand-in for GeckoLib's GeoCube: only the members this mod calls.
package software.bernie.geckolib.cache.object;

import net.minecraft.world.phys.Vec3;

/** A cube of a bone: its faces, pivot, rotation and size. */
public record GeoCube(GeoQuad[] quads, Vec3 pivot, Vec3 rotation, Vec3 size, double inflate, boolean mirror) {
}

// Stand-in for GeckoLib's BakedGeoModel: only the members this mod calls.
package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Optional;

/** A baked model: its top-level bones. */
public record BakedGeoModel(List<GeoBone> topLevelBones) {
    public Optional<GeoBone> getBone(String name) {
        for (GeoBone bone : topLevelBones) {
            if (bone.getName().equals(name)) return Optional.of(bone);
        }
        return Optional.empty();
    }
}

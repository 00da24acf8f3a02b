// Stand-in for Species' DisguiseSurfingPose: only the members this mod calls.
package com.ninni.species.api.disguise.client;

import software.bernie.geckolib.cache.object.GeoBone;

/** Bone rotations of a disguise that surfs. */
public class DisguiseSurfingPose {
    public static float xRotation(GeoBone bone, float rotation) {
        return rotation;
    }

    public static float yRotation(GeoBone bone, float rotation) {
        return rotation;
    }

    public static float zRotation(GeoBone bone, float rotation) {
        return rotation;
    }
}

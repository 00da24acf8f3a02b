package com.wellevo.collections_of_optimizations.core;

import com.leon.saintsdragons.client.renderer.RiderConfig;

/**
 * Whether a bone, by name alone, is one of the dragon's seat bones.
 *
 * The seat bone names of the last rider spec asked about are kept, so a repeated spec costs only string
 * comparisons.
 */
public final class SaintsDragonsSeatBones {
    /**
     * Compared by identity: only the last spec is kept, so a different spec object, even an equal
     * one, rebuilds the array.
     */
    private static RiderConfig.RiderSpec lastSpec;
    private static String[] lastBones = new String[0];

    private SaintsDragonsSeatBones() {}

    public static boolean isSeatBone(Object dragon, String boneName) {
        RiderConfig.RiderSpec spec = RiderConfig.getSpec(dragon);
        if (spec == null) return false;
        String[] bones = lastBones;
        if (spec != lastSpec) {
            bones = spec.seats().values().stream().map(RiderConfig.SeatSpec::boneName).toArray(String[]::new);
            lastBones = bones;
            lastSpec = spec;
        }
        for (String bone : bones) {
            if (bone.equals(boneName)) return true;
        }
        return false;
    }
}

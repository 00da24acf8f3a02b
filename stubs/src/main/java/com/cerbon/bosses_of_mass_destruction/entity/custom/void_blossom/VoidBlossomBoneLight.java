// Stand-in for Bosses of Mass Destruction's VoidBlossomBoneLight: only the members this mod calls.
package com.cerbon.bosses_of_mass_destruction.entity.custom.void_blossom;

/** Lights a bone of the boss's model; keeps the boss it lights. */
public class VoidBlossomBoneLight {
    private VoidBlossomEntity entity;

    public VoidBlossomBoneLight(VoidBlossomEntity entity) {
        this.entity = entity;
    }
}

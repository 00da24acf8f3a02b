// Stand-in for Bosses of Mass Destruction's ObsidilithBoneLight: only the members this mod calls.
package com.cerbon.bosses_of_mass_destruction.entity.custom.obsidilith;

/** Lights a bone of the boss's model; keeps the boss it lights. */
public class ObsidilithBoneLight {
    private ObsidilithEntity entity;

    public ObsidilithBoneLight(ObsidilithEntity entity) {
        this.entity = entity;
    }
}

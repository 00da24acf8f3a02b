// Stand-in for Cerbons API's CompoundOrientedBox: only the members this mod calls.
package com.cerbon.cerbons_api.api.multipart_entities.util;

import net.minecraft.world.phys.AABB;

/** A bounding box made of several oriented boxes. */
public class CompoundOrientedBox extends AABB {
    public CompoundOrientedBox(AABB bounds) {
        super(bounds.minX, bounds.minY, bounds.minZ, bounds.maxX, bounds.maxY, bounds.maxZ);
    }
}

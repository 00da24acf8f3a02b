// Stand-in for Cerbons API's MultipartEntity: only the members this mod calls.
package com.cerbon.cerbons_api.api.multipart_entities.entity;

import net.minecraft.world.phys.AABB;

/** An entity made of several oriented parts. */
public interface MultipartEntity {
    AABB getCompoundBoundingBox(AABB bounds);
}

// Stand-in for Aquamirae's MultipartEntity: only the members this mod calls.
package dev.obscuria.aquamirae.api.common.entity;

import java.util.List;

/** An entity made of several parts. */
public interface MultipartEntity {
    List<SubPartEntity<?>> getSubParts();
}

// Stand-in for Cerbons API's MultipartAwareEntity: only the members this mod calls.
package com.cerbon.cerbons_api.api.multipart_entities.entity;

/** An entity told of each new position. */
public interface MultipartAwareEntity {
    void onSetPos(double x, double y, double z);
}

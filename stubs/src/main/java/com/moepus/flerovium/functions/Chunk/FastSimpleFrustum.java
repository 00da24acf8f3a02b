// Stand-in for Flerovium's FastSimpleFrustum: only the members this mod calls.
package com.moepus.flerovium.functions.Chunk;

import org.joml.Matrix4fc;
import org.joml.Vector4f;

/**
 * A frustum of five planes (no far plane), each a normal and a negated distance. Boxes are tested by
 * their doubled centre, so each distance is doubled and baked out by a section's doubled reach
 * (18.25 blocks along each axis) once, whatever the box's size.
 */
public class FastSimpleFrustum {
    private static final float BAKED_SIZE = 18.25F;

    private float nxX, nxY, nxZ, negNxW;
    private float pxX, pxY, pxZ, negPxW;
    private float nyX, nyY, nyZ, negNyW;
    private float pyX, pyY, pyZ, negPyW;
    private float nzX, nzY, nzZ, negNzW;

    public FastSimpleFrustum(Matrix4fc viewProjection) {
        Vector4f plane = new Vector4f();
        viewProjection.frustumPlane(Matrix4fc.PLANE_NX, plane);
        nxX = plane.x; nxY = plane.y; nxZ = plane.z; negNxW = baked(plane);
        viewProjection.frustumPlane(Matrix4fc.PLANE_PX, plane);
        pxX = plane.x; pxY = plane.y; pxZ = plane.z; negPxW = baked(plane);
        viewProjection.frustumPlane(Matrix4fc.PLANE_NY, plane);
        nyX = plane.x; nyY = plane.y; nyZ = plane.z; negNyW = baked(plane);
        viewProjection.frustumPlane(Matrix4fc.PLANE_PY, plane);
        pyX = plane.x; pyY = plane.y; pyZ = plane.z; negPyW = baked(plane);
        viewProjection.frustumPlane(Matrix4fc.PLANE_NZ, plane);
        nzX = plane.x; nzY = plane.y; nzZ = plane.z; negNzW = baked(plane);
    }

    private static float baked(Vector4f plane) {
        return -2.0F * plane.w - (Math.abs(plane.x) + Math.abs(plane.y) + Math.abs(plane.z)) * BAKED_SIZE;
    }

    /** Whether the box, taken as a section around its centre, meets the frustum. */
    public boolean testAab(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        float x = minX + maxX, y = minY + maxY, z = minZ + maxZ;
        return nxX * x + nxY * y + nxZ * z >= negNxW
                && pxX * x + pxY * y + pxZ * z >= negPxW
                && nyX * x + nyY * y + nyZ * z >= negNyW
                && pyX * x + pyY * y + pyZ * z >= negPyW
                && nzX * x + nzY * y + nzZ * z >= negNzW;
    }
}

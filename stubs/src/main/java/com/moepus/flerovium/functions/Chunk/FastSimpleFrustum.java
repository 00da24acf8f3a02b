// Stand-in for Flerovium's FastSimpleFrustum: only the members this mod calls.
package com.moepus.flerovium.functions.Chunk;

/** A frustum of five planes, each a normal and a negated distance. */
public class FastSimpleFrustum {
    private float nxX, nxY, nxZ, negNxW;
    private float pxX, pxY, pxZ, negPxW;
    private float nyX, nyY, nyZ, negNyW;
    private float pyX, pyY, pyZ, negPyW;
    private float nzX, nzY, nzZ, negNzW;

    public boolean testAab(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        return true;
    }
}

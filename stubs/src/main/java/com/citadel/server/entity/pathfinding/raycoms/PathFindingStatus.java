// Stand-in for Citadel's (newer package) PathFindingStatus: only the members this mod calls.
package com.citadel.server.entity.pathfinding.raycoms;

/** Where a path search stands. */
public enum PathFindingStatus {
    IN_PROGRESS_COMPUTING,
    COMPLETE,
    CANCELLED
}

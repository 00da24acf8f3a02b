// Stand-in for Citadel's PathFindingStatus: only the members this mod calls.
package com.github.alexthe666.citadel.server.entity.pathfinding.raycoms;

/** Where a path search stands. */
public enum PathFindingStatus {
    IN_PROGRESS_COMPUTING,
    COMPLETE,
    CANCELLED
}

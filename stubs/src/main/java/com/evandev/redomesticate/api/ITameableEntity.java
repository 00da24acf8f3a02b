// Stand-in for Redomesticate's ITameableEntity: only the members this mod calls.
package com.evandev.redomesticate.api;

/** A mob made tameable. */
public interface ITameableEntity {
    boolean redomesticate$isTame();
}

// Stand-in for Citadel's (newer package) IAnimatedEntity: only the members this mod calls.
package com.citadel.animation;

/** An entity that plays Citadel animations. */
public interface IAnimatedEntity {
}

// Stand-in for Citadel's IAnimatedEntity: only the members this mod calls.
package com.github.alexthe666.citadel.animation;

/** An entity that plays Citadel animations. */
public interface IAnimatedEntity {
}

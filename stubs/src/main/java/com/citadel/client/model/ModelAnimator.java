// Stand-in for Citadel's (newer package) ModelAnimator: only the members this mod calls.
package com.citadel.client.model;

import com.citadel.animation.IAnimatedEntity;

/** Moves a model's boxes for an animated entity. */
public class ModelAnimator {
    private IAnimatedEntity entity;

    public ModelAnimator(IAnimatedEntity entity) {
        this.entity = entity;
    }
}

// Stand-in for Citadel's ModelAnimator: only the members this mod calls.
package com.github.alexthe666.citadel.client.model;

import com.github.alexthe666.citadel.animation.IAnimatedEntity;

/** Moves a model's boxes for an animated entity. */
public class ModelAnimator {
    private IAnimatedEntity entity;

    public ModelAnimator(IAnimatedEntity entity) {
        this.entity = entity;
    }
}

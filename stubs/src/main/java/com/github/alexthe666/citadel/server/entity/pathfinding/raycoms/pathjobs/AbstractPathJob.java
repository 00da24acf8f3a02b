// Stand-in for Citadel's AbstractPathJob: only the members this mod calls.
package com.github.alexthe666.citadel.server.entity.pathfinding.raycoms.pathjobs;

import java.lang.ref.WeakReference;

import net.minecraft.world.entity.LivingEntity;

/** A path search for an entity. */
public abstract class AbstractPathJob implements Runnable {
    private final WeakReference<LivingEntity> entity;

    protected AbstractPathJob(LivingEntity entity) {
        this.entity = new WeakReference<>(entity);
    }
}

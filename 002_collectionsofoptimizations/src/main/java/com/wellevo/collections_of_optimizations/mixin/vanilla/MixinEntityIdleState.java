/*
 * Stores an entity's idle snapshot in four fields that are filled together when it goes to sleep
 * and nulled together when it wakes, and exposes them through the IdleEntities.State interface.
 * The two behaviour hooks return false here. Mixins on particular entity types declare the same
 * methods in those types, which override these for that type.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.IdleEntities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Entity-side backing for {@link IdleEntities.State}: the position, motion and
 * the block states at the feet and one block lower, recorded when the entity is
 * put to sleep and cleared when it wakes. A plain entity never skips its tick
 * and is never mergeable; subclasses override that.
 */
@Mixin(value = Entity.class, remap = false)
public abstract class MixinEntityIdleState implements IdleEntities.State {

    /**
     * All four snapshot fields are null until coo$sleep runs and again after coo$wake.
     */
    @Unique private Vec3 coo$idlePos;
    @Unique private Vec3 coo$idleMotion;
    @Unique private BlockState coo$idleFeet;
    @Unique private BlockState coo$idleBelow;

    @Override
    public Vec3 coo$idlePos() {
        return this.coo$idlePos;
    }

    @Override
    public Vec3 coo$idleMotion() {
        return this.coo$idleMotion;
    }

    @Override
    public BlockState coo$idleFeet() {
        return this.coo$idleFeet;
    }

    @Override
    public BlockState coo$idleBelow() {
        return this.coo$idleBelow;
    }

    @Override
    public void coo$sleep(Vec3 pos, Vec3 motion, BlockState feet, BlockState below) {
        // The references are stored exactly as given, with no copy or null check here.
        this.coo$idlePos = pos;
        this.coo$idleMotion = motion;
        this.coo$idleFeet = feet;
        this.coo$idleBelow = below;
    }

    @Override
    public boolean coo$skipTick() {
        // A subclass mixin such as the experience orb one declares this method in its target
        // class, which overrides this answer for that type.
        return false;
    }

    @Override
    public boolean coo$mergeable() {
        return false;
    }

    @Override
    public void coo$wake() {
        // Clearing all four fields together keeps the snapshot all or nothing.
        this.coo$idlePos = null;
        this.coo$idleMotion = null;
        this.coo$idleFeet = null;
        this.coo$idleBelow = null;
    }
}

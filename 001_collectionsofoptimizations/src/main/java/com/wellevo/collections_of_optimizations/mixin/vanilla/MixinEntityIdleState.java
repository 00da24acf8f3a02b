/*
 * Gives every Entity the IdleEntities.State slots: a position, a motion and two block states,
 * stored by coo$sleep and cleared by coo$wake. The getters return whatever was last stored, which
 * is null before any sleep or after a wake. Here, coo$skipTick and coo$mergeable always return
 * false.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.IdleEntities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Entity.class)
public abstract class MixinEntityIdleState implements IdleEntities.State {

    @Unique
    private Vec3 coo$idlePos;

    @Unique
    private Vec3 coo$idleMotion;

    @Unique
    private BlockState coo$idleFeet;

    @Unique
    private BlockState coo$idleBelow;

    @Override
    public Vec3 coo$idlePos() { return this.coo$idlePos; }
    @Override
    public Vec3 coo$idleMotion() { return this.coo$idleMotion; }
    @Override
    public BlockState coo$idleFeet() { return this.coo$idleFeet; }
    @Override
    public BlockState coo$idleBelow() { return this.coo$idleBelow; }

    /**
     * Stores the four references as given, replacing any earlier snapshot, with no checks or
     * copies.
     */
    @Override
    public void coo$sleep(Vec3 pos, Vec3 motion, BlockState feet, BlockState below) {
        this.coo$idlePos = pos;
        this.coo$idleMotion = motion;
        this.coo$idleFeet = feet;
        this.coo$idleBelow = below;
    }

    @Override
    public boolean coo$skipTick() {
        return false;
    }

    @Override
    public boolean coo$mergeable() {
        return false;
    }

    /**
     * Nulls all four fields, so every getter again returns null.
     */
    @Override
    public void coo$wake() {
        this.coo$idlePos = null;
        this.coo$idleMotion = null;
        this.coo$idleFeet = null;
        this.coo$idleBelow = null;
    }
}

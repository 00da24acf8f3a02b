// Stand-in for Minecraft's ExperienceOrb: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** An experience orb. */
public class ExperienceOrb extends Entity {
    private int age;
    private Player followingPlayer;

    public ExperienceOrb(Level level) {
        super(level);
    }

    /**
     * Falls, moves unless it lies still on the ground, slows down, bounces off the ground, ages and
     * expires at 6000. The stand-in moves without collisions.
     */
    @Override
    public void tick() {
        Vec3 delta = getDeltaMovement();
        double dy = isNoGravity() ? delta.y : delta.y - 0.03;
        if (!onGround() || delta.horizontalDistanceSqr() > 1.0E-5) setPos(getX() + delta.x, getY() + dy, getZ() + delta.z);
        dy *= 0.98;
        setDeltaMovement(new Vec3(delta.x * 0.98, onGround() && dy < 0 ? dy * -0.9 : dy, delta.z * 0.98));
        if (++age >= 6000) discard();
    }
}

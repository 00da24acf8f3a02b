// Stand-in for Perception's TrailWrapper: only the members this mod calls.
package it.hurts.octostudios.perception.common.modules.trail.misc.wrapper.base;

import it.hurts.octostudios.perception.common.modules.trail.config.data.TrailConfigData;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** A trail behind an entity. */
public abstract class TrailWrapper {
    public abstract TrailConfigData getData();

    public int getTrailFadeInColor() {
        return (int) Long.parseLong(getData().getFadeInColor().replace("#", ""), 16);
    }

    public int getTrailFadeOutColor() {
        return (int) Long.parseLong(getData().getFadeOutColor().replace("#", ""), 16);
    }

    /** The entity's position pushed back by the trail's backward shift, away from the nearest player, who watches it. */
    public Vec3 getTrailPosition(Entity entity) {
        Player player = entity.level().getNearestPlayer(entity, 64.0D);
        Vec3 pos = entity.position();
        if (player == null) return pos;
        Vec3 away = pos.subtract(player.position());
        double length = Math.sqrt(away.lengthSqr());
        if (length == 0) return pos;
        double shift = getData().getBackwardShift() / length;
        return new Vec3(pos.x + away.x * shift, pos.y + away.y * shift, pos.z + away.z * shift);
    }
}

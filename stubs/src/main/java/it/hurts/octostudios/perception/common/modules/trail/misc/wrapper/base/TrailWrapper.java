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

    public Vec3 getTrailPosition(Entity entity) {
        Player player = entity.level().getNearestPlayer(entity, 64.0D);
        return player == null ? entity.position() : player.position();
    }
}

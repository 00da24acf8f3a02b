// Stand-in for Subtle Effects' EntityTicker: only the members this mod calls.
package einstein.subtle_effects.ticking.tickers.entity;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;

/** Effects ticked for one entity. */
public class EntityTicker {
    private final Entity entity;

    public EntityTicker(Entity entity) {
        this.entity = entity;
    }

    /** Spawns the entity's effect particle while it is within both ranges of the player. */
    public void tick() {
        if (EntityTickerManager.isEntityInRange(entity, 64) && EntityTickerManager.isEntityInRange(entity, 32)
                && entity.level() instanceof ClientLevel level) {
            level.addParticle(ParticleTypes.GLOW, entity.getX(), entity.getY(), entity.getZ(), 0, 0, 0);
        }
    }
}

// Stand-in for Subtle Effects' EntityTicker: only the members this mod calls.
package einstein.subtle_effects.ticking.tickers.entity;

import net.minecraft.world.entity.Entity;

/** Effects ticked for one entity. */
public class EntityTicker {
    private final Entity entity;

    public EntityTicker(Entity entity) {
        this.entity = entity;
    }

    public void tick() {
        if (EntityTickerManager.isEntityInRange(entity, 64) && EntityTickerManager.isEntityInRange(entity, 32)) {
            entity.tickCount++;
        }
    }
}

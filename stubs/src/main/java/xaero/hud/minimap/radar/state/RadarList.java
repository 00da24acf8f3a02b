// Stand-in for Xaero's Minimap's RadarList: only the members this mod calls.
package xaero.hud.minimap.radar.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

/** Entities of one radar category. */
public class RadarList {
    private final List<Entity> entities = new ArrayList<>();

    public void add(Entity entity) {
        entities.add(entity);
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void clearEntities() {
        entities.clear();
    }
}

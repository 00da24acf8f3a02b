// Stand-in for Xaero's Minimap's RadarSession: only the members this mod calls.
package xaero.hud.minimap.radar;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import xaero.hud.minimap.radar.state.RadarList;
import xaero.hud.minimap.radar.state.RadarState;

/** The radar of one session. */
public class RadarSession {
    private final RadarState state = new RadarState();

    public RadarState getState() {
        return state;
    }

    /** Lists again the entities of the level within 64 blocks of the render entity, the player aside. */
    public void update(ClientLevel world, Entity renderEntity, Player player) {
        RadarList list = state.getRadarLists().iterator().next();
        list.clearEntities();
        for (Entity entity : world.entitiesForRendering()) {
            if (entity != player && entity.position().closerThan(renderEntity.position(), 64)) list.add(entity);
        }
    }
}

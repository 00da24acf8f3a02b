// Stand-in for Xaero's Minimap's RadarSession: only the members this mod calls.
package xaero.hud.minimap.radar;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import xaero.hud.minimap.radar.state.RadarState;

/** The radar of one session. */
public class RadarSession {
    private final RadarState state = new RadarState();

    public RadarState getState() {
        return state;
    }

    public void update(ClientLevel world, Entity renderEntity, Player player) {
    }
}

// Stand-in for Iron's Spells' ClientPlayerEvents: only the members this mod calls.
package io.redspace.ironsspellbooks.player;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** The mod's client player handlers. */
public class ClientPlayerEvents {
    /** Looks for spellcasters around the player. */
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level() instanceof ClientLevel level) {
            List<Entity> near = level.getEntities((Entity) null, player.getBoundingBox(), entity -> entity != player);
        }
    }
}

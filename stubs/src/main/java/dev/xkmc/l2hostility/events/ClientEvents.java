// Stand-in for L2Hostility's ClientEvents: only the members this mod calls.
package dev.xkmc.l2hostility.events;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

/** The mod's client handlers; the name-tag event is stood in for by the player and the entity, and its result by the return. */
public class ClientEvents {
    /** Whether the entity's name plate shows its hostility: only to a player who sees it. */
    public static boolean renderNamePlate(LocalPlayer player, Entity entity) {
        return player.hasLineOfSight(entity);
    }
}

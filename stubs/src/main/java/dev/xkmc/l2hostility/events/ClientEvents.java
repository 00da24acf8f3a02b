// Stand-in for L2Hostility's ClientEvents: only the members this mod calls.
package dev.xkmc.l2hostility.events;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

/** The mod's client handlers; the name-tag event is stood in for by the player and the entity. */
public class ClientEvents {
    public static void renderNamePlate(LocalPlayer player, Entity entity) {
        if (!player.hasLineOfSight(entity)) return;
    }
}

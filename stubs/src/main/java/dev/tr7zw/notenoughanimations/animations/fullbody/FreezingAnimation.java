// Stand-in for Not Enough Animations' FreezingAnimation: only the members this mod calls.
package dev.tr7zw.notenoughanimations.animations.fullbody;

import dev.tr7zw.notenoughanimations.access.PlayerData;

import net.minecraft.client.player.AbstractClientPlayer;

/** The shiver shown while a player freezes. */
public class FreezingAnimation {
    public boolean isValid(AbstractClientPlayer entity, PlayerData data) {
        return entity.getTicksFrozen() > 0;
    }
}

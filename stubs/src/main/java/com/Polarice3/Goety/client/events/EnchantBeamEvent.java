// Stand-in for Goety's EnchantBeamEvent: only the members this mod calls.
package com.Polarice3.Goety.client.events;

import com.Polarice3.Goety.utils.MiscCapHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Draws the beams between enchanters and the entities they enchant. */
public class EnchantBeamEvent {
    public static List<Entity> renderBeams(ClientLevel level) {
        List<Entity> drawn = new ArrayList<>();
        for (Entity entity : level.entitiesForRendering()) {
            if (entity instanceof LivingEntity living && MiscCapHelper.getEnchanter(living) != null) drawn.add(entity);
        }
        return drawn;
    }
}

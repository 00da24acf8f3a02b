// Stand-in for Mowzie's Mobs' ServerEventHandler: only the members this mod calls.
package com.bobmowzie.mowziesmobs.server;

import com.bobmowzie.mowziesmobs.server.capability.AbilityData;
import com.bobmowzie.mowziesmobs.server.capability.DataHandler;
import com.bobmowzie.mowziesmobs.server.capability.FrozenData;
import com.bobmowzie.mowziesmobs.server.capability.LivingData;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** The mod's server-side game event handlers. */
public class ServerEventHandler {
    /** Each tick looks up the entity's frozen, living and ability data. */
    public void onLivingTick(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        FrozenData frozen = DataHandler.getData(entity, DataHandler.FROZEN_DATA);
        LivingData living = DataHandler.getData(entity, DataHandler.LIVING_DATA);
        AbilityData ability = DataHandler.getData(entity, DataHandler.ABILITY_DATA);
    }
}

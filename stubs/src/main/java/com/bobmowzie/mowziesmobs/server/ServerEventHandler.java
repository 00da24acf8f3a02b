// Stand-in for Mowzie's Mobs' ServerEventHandler: only the members this mod calls.
package com.bobmowzie.mowziesmobs.server;

import com.bobmowzie.mowziesmobs.server.capability.DataHandler;
import com.bobmowzie.mowziesmobs.server.capability.LivingData;

import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** The mod's server-side game event handlers. */
public class ServerEventHandler {
    public void onLivingTick(EntityTickEvent.Pre event) {
        LivingData data = DataHandler.getData(event.getEntity(), DataHandler.LIVING_DATA);
    }
}

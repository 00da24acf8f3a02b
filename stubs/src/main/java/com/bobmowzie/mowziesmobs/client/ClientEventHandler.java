// Stand-in for Mowzie's Mobs' ClientEventHandler: only the members this mod calls.
package com.bobmowzie.mowziesmobs.client;

import com.bobmowzie.mowziesmobs.server.capability.DataHandler;
import com.bobmowzie.mowziesmobs.server.capability.FrozenData;

import net.minecraft.world.entity.LivingEntity;

/** The mod's client-side game event handlers; the render event is stood in for by its entity. */
public class ClientEventHandler {
    public static void onRenderLiving(LivingEntity entity) {
        FrozenData data = DataHandler.getData(entity, DataHandler.FROZEN_DATA);
    }
}

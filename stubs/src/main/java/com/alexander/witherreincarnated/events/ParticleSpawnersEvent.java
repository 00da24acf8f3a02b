// Stand-in for Wither Reincarnated's ParticleSpawnersEvent: only the members this mod calls.
package com.alexander.witherreincarnated.events;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

/** Draws the glows of withers. */
public class ParticleSpawnersEvent {
    public static void renderGlows(PoseStack poseStack, ClientLevel level) {
        for (Entity entity : level.entitiesForRendering()) {
            entity.tickCount++;
        }
    }
}

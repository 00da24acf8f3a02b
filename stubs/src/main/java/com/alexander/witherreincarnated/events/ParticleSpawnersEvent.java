// Stand-in for Wither Reincarnated's ParticleSpawnersEvent: only the members this mod calls.
package com.alexander.witherreincarnated.events;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;

/** Draws the glows of withers. */
public class ParticleSpawnersEvent {
    /** A glow particle at each wither the client shows. */
    public static void renderGlows(PoseStack poseStack, ClientLevel level) {
        for (Entity entity : level.entitiesForRendering()) {
            if (entity instanceof WitherBoss) level.addParticle(ParticleTypes.GLOW, entity.getX(), entity.getY(), entity.getZ(), 0, 0, 0);
        }
    }
}

package com.wellevo.collections_of_optimizations.mixin.asyncparticles;

import forge.fun.qu_an.minecraft.asyncparticles.client.addon.LightCachedParticleAddon;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Returns AsyncParticles' cached light when its light cache is enabled;
 * otherwise the vanilla packed light at the particle's current position,
 * or 0 when that position is not loaded.
 *
 * Priority 5050 so this overwrite is applied after lower-priority Particle mixins.
 */
@Mixin(value = Particle.class, priority = 5050)
public abstract class MixinParticleLeanLightCache {

    @Shadow
    protected ClientLevel f_107208_;
    @Shadow
    protected double f_107212_;
    @Shadow
    protected double f_107213_;
    @Shadow
    protected double f_107214_;

    @Overwrite
    public int m_6355_(float partialTick) {
        // Assumes every Particle implements LightCachedParticleAddon at runtime; if one does not,
        // this cast throws ClassCastException.
        LightCachedParticleAddon addon = (LightCachedParticleAddon) this;
        if (addon.asyncparticles$isEnabledLightCache()) {
            return addon.asyncparticles$getCachedLight();
        }
        // Uses the current position, not one interpolated with partialTick, which is ignored.
        BlockPos pos = BlockPos.m_274561_(this.f_107212_, this.f_107213_, this.f_107214_);
        // Unloaded positions return 0 instead of querying light there.
        return this.f_107208_.m_46805_(pos)
                ? LevelRenderer.m_109541_(this.f_107208_, pos) : 0;
    }
}

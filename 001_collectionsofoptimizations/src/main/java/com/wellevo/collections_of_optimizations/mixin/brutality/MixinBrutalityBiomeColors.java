package com.wellevo.collections_of_optimizations.mixin.brutality;

import java.util.Optional;

import net.goo.brutality.util.helpers.EnvironmentColorManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSpecialEffects;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Biome grass and foliage colours: Brutality's EnvironmentColorManager override
 * wins when one is set, otherwise the biome's own colour is used as in vanilla.
 */
@Mixin(value = Biome.class, priority = 1100)
public abstract class MixinBrutalityBiomeColors {

    @Shadow
    @Final
    private BiomeSpecialEffects f_47443_;

    @Shadow
    protected abstract int m_47570_();

    @Shadow
    protected abstract int m_47571_();

    /**
     * @reason applies Brutality's grass colour override, else the vanilla grass colour.
     */
    @Overwrite
    public int m_47464_(double x, double z) {
        // Checked first and on every call, so an override takes precedence over both the biome's
        // fixed colour and its modifier.
        Integer forced = EnvironmentColorManager.getColorOverride(EnvironmentColorManager.ColorType.GRASS);
        // An override is returned as is; the grass colour modifier is not applied to it.
        if (forced != null) return forced;
        Optional<Integer> fixed = this.f_47443_.m_47984_();
        int color = fixed.isPresent() ? fixed.get() : this.m_47570_();
        BiomeSpecialEffects.GrassColorModifier modifier = this.f_47443_.m_47987_();
        // NONE skips the modifier; any other modifier receives x, z and the base colour.
        return modifier == BiomeSpecialEffects.GrassColorModifier.NONE
                ? color : modifier.m_6583_(x, z, color);
    }

    /**
     * @reason applies Brutality's foliage colour override, else the vanilla foliage colour.
     */
    @Overwrite
    public int m_47542_() {
        Integer forced = EnvironmentColorManager.getColorOverride(EnvironmentColorManager.ColorType.FOLIAGE);
        // Same precedence for foliage, with no modifier step after the base colour.
        if (forced != null) return forced;
        Optional<Integer> fixed = this.f_47443_.m_47981_();
        return fixed.isPresent() ? fixed.get() : this.m_47571_();
    }
}

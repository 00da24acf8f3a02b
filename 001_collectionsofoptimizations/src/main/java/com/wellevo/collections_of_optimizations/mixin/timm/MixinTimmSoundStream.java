/*
 * Makes Sound.shouldStream report true for sounds whose m_119787_().m_135827_() equals "timm" when
 * timmStreamMusic is set, and keeps the original answer otherwise.
 */
package com.wellevo.collections_of_optimizations.mixin.timm;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(Sound.class)
public abstract class MixinTimmSoundStream {

    @Shadow public abstract ResourceLocation m_119787_();

    @ModifyReturnValue(method = "shouldStream", at = @At("RETURN"))
    private boolean coo$streamTimmMusic(boolean stream) {
        // The || means a sound that already streams is never turned off, and the string check only
        // runs when the flag is set.
        return stream || (CoOConfig.timmStreamMusic && "timm".equals(this.m_119787_().m_135827_()));
    }
}

/*
 * Before the NeoForge configuration screen builds a section entry, checks whether the screen
 * belongs to this mod and is the root screen. There, a top-level key that ClientConfigScreen
 * reports as not applying gets a null element. Every other call goes on to the original
 * createSection.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.wellevo.collections_of_optimizations.ClientConfigScreen;

import net.neoforged.neoforge.client.gui.ConfigurationScreen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hides a top-level section of this mod's config screen that does not apply,
 * such as one for a mod that is not installed, by returning no element for it.
 */
@Mixin(value = ConfigurationScreen.ConfigurationSectionScreen.class, remap = false)
public abstract class MixinConfigScreenHideMissingMods {

    @Shadow
    @Final
    protected ConfigurationScreen.ConfigurationSectionScreen.Context context;

    @Inject(method = "createSection", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$hideMissingMods(String key, UnmodifiableConfig value, UnmodifiableConfig config, CallbackInfoReturnable<ConfigurationScreen.ConfigurationSectionScreen.Element> cir) {
        // Screens of other mods are left untouched.
        if (!"collections_of_optimizations".equals(this.context.modId())) return;
        // Only the screen whose key list is empty is filtered. Screens reached with a non-empty
        // key list keep all their entries.
        if (!this.context.keylist().isEmpty()) return;
        if (ClientConfigScreen.isTopLevelSection(key) && !ClientConfigScreen.sectionApplies(key)) {
            // Setting the return value cancels the original method, so no element is built for
            // this key.
            cir.setReturnValue(null);
        }
    }
}

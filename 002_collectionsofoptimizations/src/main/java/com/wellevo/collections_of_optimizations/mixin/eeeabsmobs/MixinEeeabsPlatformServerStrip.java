package com.wellevo.collections_of_optimizations.mixin.eeeabsmobs;

import org.spongepowered.asm.mixin.Mixin;

/** Targets the NeoForge platform class (remap=false). Empty by design. */
@Mixin(targets = "com.eeeab.eeeabsmobs.platform.NeoForgeEEEABPlatform", remap = false)
public abstract class MixinEeeabsPlatformServerStrip {
}

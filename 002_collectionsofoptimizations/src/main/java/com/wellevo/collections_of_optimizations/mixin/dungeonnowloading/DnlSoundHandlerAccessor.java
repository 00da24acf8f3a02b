/*
 * Gives static access to DNLClientSoundHandler's activeSounds map.
 */
package com.wellevo.collections_of_optimizations.mixin.dungeonnowloading;

import dev.hexnowloading.dungeonnowloading.sound.DNLClientSoundHandler;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Read DNLClientSoundHandler.activeSounds (static). remap=false. */
@Mixin(value = DNLClientSoundHandler.class, remap = false)
public interface DnlSoundHandlerAccessor {
    /**
     * Mixin supplies the body when applied. The AssertionError is reached only if the accessor was
     * never applied.
     */
    @Accessor("activeSounds")
    static Map<?, ?> coo$activeSounds() { throw new AssertionError(); }
}

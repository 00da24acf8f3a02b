package com.wellevo.collections_of_optimizations.mixin.xaeroworldmap;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import xaero.map.MapWriter;
import xaero.map.gui.GuiMap;

// Outside the world map screen, write no farther than the vanilla render distance.
@Mixin(value = MapWriter.class, remap = false)
public abstract class MixinMapWriterRenderDistance {

    /**
     * Caps the value returned by MapWriter.getWriteDistance, leaving it untouched when the feature
     * is off or the current screen is a GuiMap.
     */
    @ModifyReturnValue(method = "getWriteDistance", at = @At("RETURN"), require = 0)
    private int coo$writeWithinRenderDistance(int fetchDistance) {
        Minecraft mc = Minecraft.getInstance();
        if (!CoOConfig.xaeroworldmapWriteWithinRenderDistance || (Object) mc.screen instanceof GuiMap) return fetchDistance;
        // Example: a write distance of 24 with render distance 12 becomes 12, while a write
        // distance smaller than the render distance is kept.
        return Math.min(fetchDistance, mc.options.renderDistance().get());
    }
}

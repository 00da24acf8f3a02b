/*
 * Changes Perception's TrailWrapper when perceptionTrailColors is on. The fade-in and fade-out
 * colour getters are answered from a parsed-string cache instead of the original method. The
 * nearest-player lookup in getTrailPosition is skipped when the trail's backward shift is zero.
 * Both colour hooks share one static cache keyed by the config's hex string.
 */
package com.wellevo.collections_of_optimizations.mixin.perception;

import com.wellevo.collections_of_optimizations.CoOConfig;

import it.hurts.octostudios.perception.common.modules.trail.config.data.TrailConfigData;
import it.hurts.octostudios.perception.common.modules.trail.misc.wrapper.base.TrailWrapper;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TrailWrapper.class, remap = false)
public abstract class MixinPerceptionTrailWrapper {

    @Unique
    private static final Map<String, Integer> coo$COLORS = new HashMap<>();

    @Shadow
    public abstract TrailConfigData getData();

    @Unique
    private static int coo$color(String s) {
        Integer color = coo$COLORS.get(s);
        if (color == null) {
            // Strips every '#' and parses base 16 as a long, then narrows to int, so 8-digit ARGB
            // values above 0x7FFFFFFF still fit. For example, "#FF00FF00" becomes 0xFF00FF00L,
            // which is -16711936 as an int. A malformed string throws here before anything is
            // cached.
            color = (int) Long.parseLong(s.replace("#", ""), 16);
            // Once the map holds more than 256 entries it is emptied before the new entry goes in,
            // so it never exceeds 257.
            if (coo$COLORS.size() > 256) {
                coo$COLORS.clear();
            }
            coo$COLORS.put(s, color);
        }
        return color;
    }

    @Inject(method = "getTrailFadeInColor", at = @At("HEAD"), cancellable = true)
    private void coo$fadeIn(CallbackInfoReturnable<Integer> cir) {
        if (CoOConfig.perceptionTrailColors) {
            // Setting the return value at HEAD replaces the original getter entirely while the
            // flag is on.
            cir.setReturnValue(coo$color(getData().getFadeInColor()));
        }
    }

    @Inject(method = "getTrailFadeOutColor", at = @At("HEAD"), cancellable = true)
    private void coo$fadeOut(CallbackInfoReturnable<Integer> cir) {
        if (CoOConfig.perceptionTrailColors) {
            cir.setReturnValue(coo$color(getData().getFadeOutColor()));
        }
    }

    @Redirect(method = "getTrailPosition", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;getNearestPlayer(Lnet/minecraft/world/entity/Entity;D)Lnet/minecraft/world/entity/player/Player;"
    ))
    private Player coo$noShiftNoSearch(Level level, Entity entity, double distance) {
        // This also depends on perceptionTrailColors. With a zero backward shift, getTrailPosition
        // receives null in place of the nearest player, and the search is not run.
        if (CoOConfig.perceptionTrailColors
                && getData().getBackwardShift() == 0.0F) {

            return null;
        }
        return level.getNearestPlayer(entity, distance);
    }
}

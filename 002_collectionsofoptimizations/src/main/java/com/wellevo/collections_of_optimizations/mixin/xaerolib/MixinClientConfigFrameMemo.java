package com.wellevo.collections_of_optimizations.mixin.xaerolib;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.XaeroConfigFrame;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.IdentityHashMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.lib.client.config.ClientConfigManager;
import xaero.lib.common.config.option.ConfigOption;
import xaero.lib.common.config.profile.ConfigProfile;

/**
 * Memoizes xaero config lookups per rendered frame. On the render thread, the HEAD hook of
 * getEffective answers from a per-instance identity map when the frame counter in XaeroConfigFrame
 * and the profile match those last seen, and the RETURN hook stores each computed answer. A change
 * of frame or profile clears the map, so a remembered answer lasts at most one frame. Off the
 * render thread, or with the option disabled, both hooks do nothing.
 */
@Mixin(value = ClientConfigManager.class, remap = false)
public abstract class MixinClientConfigFrameMemo {

    // Marker for a remembered null result, since a missing entry also reads as null
    @Unique private static final Object COO$NULL = new Object();

    // Answers remembered for the current frame and profile
    @Unique private final IdentityHashMap<ConfigOption<?>, Object> coo$answers = new IdentityHashMap<>();
    /**
     * Starts at -1, so unless the frame counter itself reads -1, the first call is treated as a
     * new frame.
     */
    @Unique private int coo$frame = -1;
    /**
     * This is compared by reference, as the option keys of the identity map are.
     */
    @Unique private ConfigProfile coo$profile;

    @Inject(method = "getEffective(Lxaero/lib/common/config/profile/ConfigProfile;Lxaero/lib/common/config/option/ConfigOption;)Ljava/lang/Object;", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$answerFromFrame(ConfigProfile profile, ConfigOption<?> option,
                                     CallbackInfoReturnable<Object> cir) {
        // IdentityHashMap is unsynchronized, so only the render thread touches it and other
        // threads always get the uncached lookup.
        if (!CoOConfig.xaerolibFrameConfigMemo || !RenderSystem.isOnRenderThread()) return;
        int frame = XaeroConfigFrame.frame;
        // Example: a call on frame 7 after frame 6 clears the map and records frame 7. The call
        // then returns without answering, so getEffective computes the value and the RETURN hook
        // stores it.
        if (frame != coo$frame || profile != coo$profile) {
            coo$answers.clear();
            coo$frame = frame;
            coo$profile = profile;
            return;
        }
        Object known = coo$answers.get(option);
        // A stored marker becomes a null return, and setting a return value cancels the original
        // lookup; a missing entry falls through to it.
        if (known != null) cir.setReturnValue(known == COO$NULL ? null : known);
    }

    @Inject(method = "getEffective(Lxaero/lib/common/config/profile/ConfigProfile;Lxaero/lib/common/config/option/ConfigOption;)Ljava/lang/Object;", at = @At("RETURN"), require = 0)
    private void coo$rememberForFrame(ConfigProfile profile, ConfigOption<?> option,
                                      CallbackInfoReturnable<Object> cir) {
        if (!CoOConfig.xaerolibFrameConfigMemo || !RenderSystem.isOnRenderThread()) return;
        // A value is stored only when the HEAD hook has set up this frame and profile, so a value
        // computed across a frame change is not filed under the old frame's map.
        if (coo$frame != XaeroConfigFrame.frame || profile != coo$profile) return;
        Object value = cir.getReturnValue();
        // Storing the marker for null lets the next HEAD hook tell a remembered null from no
        // entry.
        coo$answers.put(option, value == null ? COO$NULL : value);
    }
}

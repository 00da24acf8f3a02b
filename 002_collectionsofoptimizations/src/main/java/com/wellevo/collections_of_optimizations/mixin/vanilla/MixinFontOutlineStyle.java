/*
 * Keeps the last Style.withColor result used while drawing outlined text. A reset at the head of
 * drawInBatch8xOutline clears it. The wrap in the outline lambda reuses the stored result when
 * OutlineStyleMemo.matches accepts the style and colour, and otherwise calls withColor and records
 * the new style, colour and result.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.OutlineStyleMemo;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Style;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Memoizes the Style.withColor(int) call inside the drawInBatch8xOutline lambda: when a call matches the
 * previous style and color, the previous result is reused instead of building a new Style. The memo is
 * reset at the start of each drawInBatch8xOutline call. With vanillaMemoOutlineStyle off the wrap is a
 * pure pass-through.
 */
@Mixin(value = Font.class, remap = false)
public abstract class MixinFontOutlineStyle {

    /**
     * Holds one slot per Font instance, with no synchronisation: only the most recent style,
     * colour and result.
     */
    @Unique private OutlineStyleMemo coo$outlineStyle;

    @Inject(method = "drawInBatch8xOutline", at = @At("HEAD"), remap = false, require = 0)
    private void coo$resetOutlineStyle(CallbackInfo ci) {
        // Clearing at the start of each draw keeps a result from one outline draw from being
        // reused in the next.
        this.coo$outlineStyle = null;
    }

    @WrapOperation(
            method = "lambda$drawInBatch8xOutline$1",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/network/chat/Style;withColor(I)Lnet/minecraft/network/chat/Style;"),
            remap = false,
            require = 0
    )
    private Style coo$memoOutlineStyle(Style style, int color, Operation<Style> original) {
        if (!CoOConfig.vanillaMemoOutlineStyle) return original.call(style, color);
        OutlineStyleMemo memo = this.coo$outlineStyle;
        // With a single slot, alternating between two styles misses every time and replaces the
        // memo on each call.
        if (memo != null && memo.matches(style, color)) return memo.result();
        Style result = original.call(style, color);
        // A fresh memo object replaces the old one on each miss rather than updating it in place.
        this.coo$outlineStyle = new OutlineStyleMemo(style, color, result);
        return result;
    }
}

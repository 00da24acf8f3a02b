package com.wellevo.collections_of_optimizations.mixin.pehkui;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ScaleTypeSlot;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import virtuoel.pehkui.api.ScaleData;
import virtuoel.pehkui.api.ScaleType;
import virtuoel.pehkui.api.ScaleTypes;
import virtuoel.pehkui.util.ScaleCachingUtils;

/**
 * Gives every built-in scale type a slot in Pehkui's {@code ScaleData[]} cache.
 *
 * <p>At the end of {@code <clinit>}, every static {@code ScaleType} field of
 * {@link ScaleTypes} not already in {@code CACHED} is appended, each type is
 * told its index, and {@code CACHED} is reassigned (hence {@code @Mutable}).
 *
 * <p>Slots beyond Pehkui's own {@code CACHED} entries are only used when
 * {@code pehkuiCacheEveryScaleType} is enabled; otherwise those types are not
 * cached.
 */
@Mixin(value = ScaleCachingUtils.class, remap = false)
public abstract class MixinScaleCachingUtils {

    @Shadow @Final @Mutable public static ScaleType[] CACHED;

    /** Slots {@code [0, pehkuiOwnSlots)} hold the types Pehkui's own {@code CACHED} listed; the rest are the appended built-in types. */
    @Unique
    private static int coo$pehkuiOwnSlots;

    @Inject(method = "<clinit>", at = @At("RETURN"))
    private static void coo$slotEveryBuiltinType(CallbackInfo ci) {
        List<ScaleType> types = new ArrayList<>(Arrays.asList(CACHED));
        coo$pehkuiOwnSlots = types.size();

        for (Field f : ScaleTypes.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == ScaleType.class) {
                try {
                    ScaleType type = (ScaleType) f.get(null);
                    if (type != null && !types.contains(type)) types.add(type);
                } catch (IllegalAccessException ignored) {}
            }
        }

        for (int i = 0; i < types.size(); i++) ((ScaleTypeSlot) types.get(i)).coo$setSlot(i);
        CACHED = types.toArray(new ScaleType[0]);
    }

    /** The data in the type's usable slot, or null if it has none. */
    @Overwrite
    public static ScaleData getCachedData(ScaleData[] cachedData, ScaleType scaleType) {
        int slot = coo$usableSlot(cachedData, scaleType);
        return slot < 0 ? null : cachedData[slot];
    }

    @Overwrite
    public static void setCachedData(ScaleData[] cachedData, ScaleType scaleType, ScaleData data) {
        int slot = coo$usableSlot(cachedData, scaleType);
        if (slot >= 0) cachedData[slot] = data;
    }

    @Unique
    private static int coo$usableSlot(ScaleData[] cachedData, ScaleType scaleType) {
        int slot = ((ScaleTypeSlot) scaleType).coo$slot();
        if (slot < 0 || slot >= cachedData.length) return -1;
        return (slot < coo$pehkuiOwnSlots || CoOConfig.pehkuiCacheEveryScaleType) ? slot : -1;
    }
}

/*
 * Replaces both PassManager.cachingDisabled overloads so that, within one render tick, the
 * disabled flag for a key is worked out once and then read back from GnetumCacheSettingMemo. Each
 * call reads the render-thread tick stamp and tries the memo. On a miss it computes the flag from
 * Gnetum's uncached-element set and the key's cache setting, then records it under the same slot.
 */
package com.wellevo.collections_of_optimizations.mixin.gnetum;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ClientTickStamp;
import com.wellevo.collections_of_optimizations.core.GnetumCacheSettingMemo;

import me.decce.gnetum.ElementType;
import me.decce.gnetum.Gnetum;
import me.decce.gnetum.PassManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

/**
 * PERF — memoises both {@code cachingDisabled} overloads of {@link PassManager} per render tick.
 * The vanilla-overlay overload uses memo slot 0; the modded-overlay overload uses slot
 * {@code elementType.ordinal() + 1}. When the config toggle is off, the key or element type is
 * null, or no render-thread tick stamp is available ({@code -1}), the lookup runs uncached.
 */
@Mixin(value = PassManager.class, remap = false)
public abstract class MixinPassManager {

    @Overwrite(remap = false)
    public boolean cachingDisabled(String id) {
        int tick = ClientTickStamp.currentOnRenderThread();
        // A tick of -1 means there is no render-thread stamp to scope a memo entry to, so the flag
        // is computed directly and the memo is never touched.
        if (!CoOConfig.gnetumMemoCacheSettings || id == null || tick == -1) {
            return Gnetum.uncachedElements.has(id) || !Gnetum.getCacheSetting(id).enabled.get();
        }
        byte cached = GnetumCacheSettingMemo.get(0, id, tick);
        // The memo reports a miss as -1, false as 0 and true as any other value.
        if (cached != GnetumCacheSettingMemo.UNKNOWN) return cached != 0;
        boolean disabled = Gnetum.uncachedElements.has(id) || !Gnetum.getCacheSetting(id).enabled.get();
        GnetumCacheSettingMemo.record(0, id, disabled);
        return disabled;
    }

    @Overwrite(remap = false)
    public boolean cachingDisabled(String id, ElementType elementType) {
        int tick = ClientTickStamp.currentOnRenderThread();
        if (!CoOConfig.gnetumMemoCacheSettings || id == null || elementType == null || tick == -1) {
            return Gnetum.uncachedElements.has(id, elementType) || !Gnetum.getCacheSetting(id, elementType).enabled.get();
        }
        // Slot 0 belongs to the single-argument overload, so element types are shifted up by one;
        // an ordinal of 2 uses slot 3 and never shares an entry with the vanilla lookup.
        int slot = elementType.ordinal() + 1;
        byte cached = GnetumCacheSettingMemo.get(slot, id, tick);
        if (cached != GnetumCacheSettingMemo.UNKNOWN) return cached != 0;
        boolean disabled = Gnetum.uncachedElements.has(id, elementType) || !Gnetum.getCacheSetting(id, elementType).enabled.get();
        GnetumCacheSettingMemo.record(slot, id, disabled);
        return disabled;
    }
}

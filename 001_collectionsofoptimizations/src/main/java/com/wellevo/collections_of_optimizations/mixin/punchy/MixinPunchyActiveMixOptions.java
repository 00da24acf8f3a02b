/*
 * Memoizes Punchy's set of active mix-pack option ids, keyed by the selected resource pack id
 * list. This happens only while Punchy's cached selection was computed against the client's
 * current resource manager. If any check fails, the real method runs and nothing is recorded. On a
 * miss, the real method runs once and its result is stored in PunchyMemos.
 */
package com.wellevo.collections_of_optimizations.mixin.punchy;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.PunchyMemos;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import punchy.config.PunchyTuningConfig;

@Mixin(value = PunchyTuningConfig.class, remap = false)
public abstract class MixinPunchyActiveMixOptions {

    @Shadow private static List<String> cachedSelectedResourcePackIdsHighToLow;
    @Shadow private static ResourceManager cachedSelectedResourcePackResourceManager;

    @WrapMethod(method = "getActiveMixPackOptionIds", require = 0)
    private static Set<String> coo$memoActiveOptions(Operation<Set<String>> original) {
        if (!CoOConfig.punchyMemoActiveMixOptions) {
            return original.call();
        }

        // Only memoize while Punchy's cached pack selection belongs to the
        // client's current resource manager.
        List<String> selected = cachedSelectedResourcePackIdsHighToLow;
        // A null list means Punchy has no cached selection, so there is no key to memoize under.
        if (selected == null) {
            return original.call();
        }
        Minecraft minecraft = Minecraft.getInstance();
        // This is an identity comparison. After a resource reload the client holds a different
        // manager object, so the stale selection is bypassed rather than used as a key.
        if (minecraft == null || cachedSelectedResourcePackResourceManager != minecraft.getResourceManager()) {
            return original.call();
        }
        // A null return from PunchyMemos.activeOptions is treated as a miss.
        Set<String> cached = PunchyMemos.activeOptions(selected);
        if (cached != null) return cached;

        // The key stored is the list read at the start, even if the original call replaces
        // Punchy's cached fields while it runs.
        Set<String> result = original.call();
        PunchyMemos.rememberActiveOptions(selected, result);
        return result;
    }
}

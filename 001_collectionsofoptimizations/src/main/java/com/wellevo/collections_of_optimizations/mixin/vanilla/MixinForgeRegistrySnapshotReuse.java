/*
 * During a save marked by RegistrySnapshotReuse, and with CoOConfig.forgeReuseRegistrySnapshots
 * on, lets ForgeRegistry.makeSnapshot hand back the Snapshot object it built before when the
 * registry is unchanged. The RETURN injector records the ids, values and keys, plus aliases,
 * blocked ids and override owners, for each snapshot it caches. The HEAD injector compares the
 * live registry with that record through coo$unchanged and, on a full match, returns the cached
 * snapshot. Outside a save both injectors return at once, so nothing is cached or reused then.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.google.common.collect.BiMap;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.RegistrySnapshotReuse;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ForgeRegistry.class, remap = false)
public abstract class MixinForgeRegistrySnapshotReuse<V> {
    @Shadow @Final private BiMap<Integer, V> ids;
    @Shadow @Final private Map<ResourceLocation, ResourceLocation> aliases;
    @Shadow @Final private IntSet blocked;
    @Shadow abstract Map<ResourceLocation, String> getOverrideOwners();

    @Shadow public abstract ResourceLocation getKey(V value);

    /**
     * All cached fields stay null until the first recorded snapshot and are assigned together.
     * coo$unchanged tests coo$snapshot for null before reading any of the others.
     */
    @Unique private ForgeRegistry.Snapshot coo$snapshot;
    @Unique private int[] coo$ids;
    @Unique private Object[] coo$values;
    @Unique private ResourceLocation[] coo$keys;
    @Unique private Map<ResourceLocation, ResourceLocation> coo$aliases;
    @Unique private IntSet coo$blocked;
    @Unique private Map<ResourceLocation, String> coo$overrides;

    @Inject(method = "makeSnapshot", at = @At("HEAD"), cancellable = true)
    private void coo$reuseSavedSnapshot(CallbackInfoReturnable<ForgeRegistry.Snapshot> cir) {
        if (!CoOConfig.forgeReuseRegistrySnapshots || !RegistrySnapshotReuse.saving() || !coo$unchanged()) {
            return;
        }
        cir.setReturnValue(coo$snapshot);
    }

    @Inject(method = "makeSnapshot", at = @At("RETURN"))
    private void coo$rememberSavedSnapshot(CallbackInfoReturnable<ForgeRegistry.Snapshot> cir) {
        // Nothing is recorded again when the returned object is the snapshot already cached.
        if (!CoOConfig.forgeReuseRegistrySnapshots || !RegistrySnapshotReuse.saving()
                || cir.getReturnValue() == coo$snapshot) {
            return;
        }

        // The three arrays are parallel and filled in ids.entrySet() order. coo$unchanged compares
        // them position by position in that same order.
        int size = ids.size();
        int[] capturedIds = new int[size];
        Object[] capturedValues = new Object[size];
        ResourceLocation[] capturedKeys = new ResourceLocation[size];
        int i = 0;
        for (Map.Entry<Integer, V> entry : ids.entrySet()) {
            capturedIds[i] = entry.getKey();
            capturedValues[i] = entry.getValue();
            // The key is stored as well, so a value now under a different ResourceLocation counts
            // as a change even when its id and object match.
            capturedKeys[i] = getKey(entry.getValue());
            i++;
        }

        coo$ids = capturedIds;
        coo$values = capturedValues;
        coo$keys = capturedKeys;
        coo$aliases = new HashMap<>(aliases);
        coo$blocked = new IntOpenHashSet(blocked);
        coo$overrides = getOverrideOwners();
        coo$snapshot = cir.getReturnValue();
    }

    @Unique
    private boolean coo$unchanged() {
        ForgeRegistry.Snapshot snapshot = coo$snapshot;
        int[] capturedIds = coo$ids;
        // A size mismatch returns before the loop. This also keeps i within the captured arrays.
        if (snapshot == null || capturedIds.length != ids.size()) {
            return false;
        }

        Object[] capturedValues = coo$values;
        ResourceLocation[] capturedKeys = coo$keys;
        int i = 0;
        for (Map.Entry<Integer, V> entry : ids.entrySet()) {
            V value = entry.getValue();
            // The Integer key is unboxed against the stored int, so ids are compared by number.
            // Values are compared by identity and keys with equals.
            if (entry.getKey() != capturedIds[i]
                    || value != capturedValues[i]
                    || !capturedKeys[i].equals(getKey(value))) {
                return false;
            }
            i++;
        }
        // Aliases, blocked ids and override owners must also be equal to their recorded copies;
        // otherwise a fresh snapshot is built.
        return aliases.equals(coo$aliases) && blocked.equals(coo$blocked) && getOverrideOwners().equals(coo$overrides);
    }
}

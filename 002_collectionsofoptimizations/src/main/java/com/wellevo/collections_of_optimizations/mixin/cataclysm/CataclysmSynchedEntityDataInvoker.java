/*
 * Exposes SynchedEntityData's getItem through an invoker, so code that casts a SynchedEntityData
 * to this interface can reach the DataItem behind an accessor.
 */
package com.wellevo.collections_of_optimizations.mixin.cataclysm;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invoker for {@link SynchedEntityData}'s {@code getItem}, giving access to the data item behind an accessor.
 */
@Mixin(value = SynchedEntityData.class, remap = false)
public interface CataclysmSynchedEntityDataInvoker {
    /**
     * T ties the returned item's value type to the accessor's type.
     */
    @Invoker("getItem")
    <T> SynchedEntityData.DataItem<T> coo$getItem(EntityDataAccessor<T> accessor);
}

/*
 * Gives DynamicStackHandler an owner field and overrides ItemStackHandler's two change hooks.
 * Every slot change or load then calls CurioPresenceCache.invalidate for the owning handler's
 * wearer. The owner is set from outside through coo$setCurioOwner (the CurioOwnedStacks contract);
 * until then, changes invalidate nothing.
 */
package com.wellevo.collections_of_optimizations.mixin.curios;

import com.wellevo.collections_of_optimizations.core.CurioOwnedStacks;
import com.wellevo.collections_of_optimizations.core.CurioPresenceCache;

import net.neoforged.neoforge.items.ItemStackHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.inventory.DynamicStackHandler;

/** Notify CurioPresenceCache of every mutation to a curios stack handler so the
 *  cached presence answers stay correct. DynamicStackHandler extends
 *  ItemStackHandler, so onContentsChanged and onLoad are the chokepoints; any
 *  change drops the owner's wearer from the cache. The handler is also tagged
 *  with its owner so the wearer can be resolved directly. */
@Mixin(value = DynamicStackHandler.class, remap = false)
public abstract class MixinDynamicStackHandlerPresence extends ItemStackHandler implements CurioOwnedStacks {

    /**
     * Null until coo$setCurioOwner is called. While it is null, coo$invalidateOwner does nothing.
     */
    @Unique private ICuriosItemHandler coo$curioOwner;

    @Override
    public void coo$setCurioOwner(ICuriosItemHandler owner) {
        this.coo$curioOwner = owner;
    }

    @Override
    protected void onContentsChanged(int slot) {
        // Super runs first so the handler finishes its own change handling before the cache entry
        // is dropped.
        super.onContentsChanged(slot);
        coo$invalidateOwner();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        coo$invalidateOwner();
    }

    @Unique
    private void coo$invalidateOwner() {
        if (coo$curioOwner != null) {
            // Invalidation is keyed by wearer, so all cached presence answers for that wearer are
            // dropped, not only those for this slot.
            CurioPresenceCache.invalidate(coo$curioOwner.getWearer());
        }
    }
}

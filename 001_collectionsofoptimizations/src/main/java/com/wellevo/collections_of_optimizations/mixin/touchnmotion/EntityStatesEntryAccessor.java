/*
 * Exposes EntityStates.Entry's seenAt field for reading and writing, and its constructor as a
 * static factory, for use by MixinEntityStatesLookup.
 */
package com.wellevo.collections_of_optimizations.mixin.touchnmotion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

import strm.touchnmotion.interaction.EntityStates;

@Mixin(value = EntityStates.Entry.class, remap = false)
public interface EntityStatesEntryAccessor {

    @Accessor("seenAt")
    long coo$seenAt();

    @Accessor("seenAt")
    void coo$setSeenAt(long seenAt);

    // Invokes Entry's constructor.
    @Invoker("<init>")
    static EntityStates.Entry<?> coo$create(Object value) {
        // Mixin replaces this body with the generated constructor call; the throw only runs if the
        // mixin was not applied.
        throw new AssertionError();
    }
}

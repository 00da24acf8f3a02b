/*
 * Static access to Zeta's structure block replacement state: the structure holder of the current
 * thread and the registered replacement functions, read by MixinStructureBlockReplacementHandler.
 */
package com.wellevo.collections_of_optimizations.mixin.zeta;

import java.util.Set;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.violetmoon.zeta.util.handler.StructureBlockReplacementHandler;

@Mixin(value = StructureBlockReplacementHandler.class, remap = false)
public interface ZetaStructureReplacementAccessor {

    @Invoker("getCurrentStructureHolder")
    static StructureBlockReplacementHandler.StructureHolder coo$currentStructureHolder() {
        throw new AssertionError();
    }

    @Accessor("functions")
    static Set<StructureBlockReplacementHandler.StructureFunction> coo$functions() {
        throw new AssertionError();
    }
}

/*
 * Empty mixin on GuiMap at priority 10000 that adds no members; @Pseudo tolerates that class being
 * absent.
 */
package com.wellevo.collections_of_optimizations.mixin.xaeroworldmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

@Pseudo
@Mixin(targets = "xaero.map.gui.GuiMap", remap = false, priority = 10000)
public abstract class MixinXaeroMapHugeMethods {
}

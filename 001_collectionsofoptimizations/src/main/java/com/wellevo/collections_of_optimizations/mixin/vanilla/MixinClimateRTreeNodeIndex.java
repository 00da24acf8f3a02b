/*
 * Adds an integer slot to each climate R-tree node, read and written through the FlatClimateNode
 * interface.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.FlatClimateNode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(targets = "net.minecraft.world.level.biome.Climate$RTree$Node", remap = false)
public abstract class MixinClimateRTreeNodeIndex implements FlatClimateNode {

    /**
     * Every node starts at -1 until coo$setFlatIndex stores an index.
     */
    @Unique
    private int coo$flatIndex = -1;

    @Override
    public int coo$flatIndex() {
        return this.coo$flatIndex;
    }

    @Override
    public void coo$setFlatIndex(int index) {
        this.coo$flatIndex = index;
    }
}

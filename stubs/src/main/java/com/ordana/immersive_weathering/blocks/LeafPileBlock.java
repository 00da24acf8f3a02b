// Stand-in for Immersive Weathering's LeafPileBlock: only the members this mod calls.
package com.ordana.immersive_weathering.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A pile of fallen leaves that browns as it ages. */
public class LeafPileBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 10);
}

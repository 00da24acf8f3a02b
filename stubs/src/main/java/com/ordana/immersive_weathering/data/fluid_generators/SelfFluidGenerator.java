// Stand-in for Immersive Weathering's SelfFluidGenerator: only the members this mod calls.
package com.ordana.immersive_weathering.data.fluid_generators;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;

/** A generator that turns a fluid block itself into a block. */
public class SelfFluidGenerator {
    /** The blocks that must stand around the fluid. */
    public static class AdjacentBlocks {
        private final List<RuleTest> anyBlocks;
        private final List<RuleTest> sidesBlocks;
        private final RuleTest upBlock;
        private final RuleTest downBlock;

        public AdjacentBlocks(List<RuleTest> anyBlocks, List<RuleTest> sidesBlocks, RuleTest upBlock, RuleTest downBlock) {
            this.anyBlocks = anyBlocks;
            this.sidesBlocks = sidesBlocks;
            this.upBlock = upBlock;
            this.downBlock = downBlock;
        }
    }
}

package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.wellevo.collections_of_optimizations.core.SnowRealMagicCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Without Snow! Real Magic!'s snow variant class, a state is left as it is and has no snow layers. */
class SnowRealMagicTest {
    @Test
    void withoutTheModStatesAreLeftAlone() {
        BlockState grass = new Block().defaultBlockState();
        BlockPos pos = new BlockPos(0, 64, 0);
        assertSame(grass, SnowRealMagicCompat.unwrap(grass, null, pos));
        assertEquals(0, SnowRealMagicCompat.layers(grass, null, pos));
    }
}

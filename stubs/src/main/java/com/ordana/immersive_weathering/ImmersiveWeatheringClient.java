// Stand-in for Immersive Weathering's client setup: only the members this mod calls.
package com.ordana.immersive_weathering;

import com.ordana.immersive_weathering.blocks.LeafPileBlock;

import net.mehvahdjukaar.moonlight.api.platform.ClientHelper;
import net.mehvahdjukaar.moonlight.api.set.leaves.LeavesType;
import net.mehvahdjukaar.moonlight.api.util.math.colors.RGBColor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

/** Immersive Weathering's client colours. */
public class ImmersiveWeatheringClient {
    public static int getLeafTypeColor(ClientHelper.BlockColorEvent event, LeavesType type, BlockState state,
            BlockAndTintGetter level, BlockPos pos, int tintIndex) {
        int original = event.getColor(type.leaves.defaultBlockState(), level, pos, tintIndex);
        float mix = state.getValue(LeafPileBlock.AGE) / 10F;
        return new RGBColor(original).asLAB().mixWith(new RGBColor(0x7D5212).asLAB(), mix).asRGB().toInt();
    }
}

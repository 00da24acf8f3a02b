package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.ordana.immersive_weathering.ImmersiveWeatheringClient;
import com.ordana.immersive_weathering.blocks.LeafPileBlock;

import java.util.List;

import net.mehvahdjukaar.moonlight.api.platform.ClientHelper;
import net.mehvahdjukaar.moonlight.api.set.leaves.LeavesType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Immersive Weathering: a leaf pile's tint is its leaves' tint browned by the pile's age, for the tint of the moment. */
class ImmersiveWeatheringTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "immersive_weathering");
        new Game().start();
    }

    @Test
    void pileTintFollowsTheLeafTintAndTheAge() {
        Scenes.pileTintFollowsTheLeafTintAndTheAge();
    }

    static final class Scenes {
        /** The tints of a pile aged 4 under a green and then a yellow biome, and of a pile aged 9 under the yellow one. */
        static List<Integer> tints() {
            int[] biome = {0xFF48B518};
            ClientHelper.BlockColorEvent colors = (state, level, pos, tintIndex) -> biome[0];
            LeavesType oak = new LeavesType(new Block());
            BlockPos pos = new BlockPos(0, 64, 0);
            BlockState young = new LeafPileBlock().defaultBlockState().setValue(LeafPileBlock.AGE, 4);
            BlockState old = young.setValue(LeafPileBlock.AGE, 9);
            int green = ImmersiveWeatheringClient.getLeafTypeColor(colors, oak, young, null, pos, 0);
            // A yellower tint whose cache slot is the green one's.
            biome[0] = 0xFFA1B73C;
            int yellow = ImmersiveWeatheringClient.getLeafTypeColor(colors, oak, young, null, pos, 0);
            int older = ImmersiveWeatheringClient.getLeafTypeColor(colors, oak, old, null, pos, 0);
            return List.of(green, yellow, older);
        }

        static void pileTintFollowsTheLeafTintAndTheAge() {
            List<Integer> tints = tints();
            assertNotEquals(tints.get(0), tints.get(1), "a new leaf tint is faded afresh");
            CoOConfig.immersiveweatheringLeafPileTint = false;
            assertEquals(tints(), tints, "the same tints as Immersive Weathering's own fade");
            CoOConfig.immersiveweatheringLeafPileTint = true;
        }
    }
}

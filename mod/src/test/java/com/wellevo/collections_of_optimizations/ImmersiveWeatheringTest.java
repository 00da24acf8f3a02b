package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellevo.collections_of_optimizations.core.ImmersiveWeatheringLeafTint;

import com.ordana.immersive_weathering.ImmersiveWeatheringClient;
import com.ordana.immersive_weathering.blocks.LeafPileBlock;

import net.mehvahdjukaar.moonlight.api.set.leaves.LeavesType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/** Leaf piles fade toward brown by age as before; the cached fade answers each colour and age, colliding slots included. */
class ImmersiveWeatheringTest {
    @Test
    void leafPileTintFadesAsBefore() throws Exception {
        Game.launch(Dist.CLIENT, null, "immersive_weathering");
        Scenes.tints();
    }

    static final class Scenes {
        static void tints() {
            LeavesType oak = new LeavesType(new Block());
            int[] colour = {0xFF48B518};
            for (int age = 0; age <= 10; age += 5) {
                BlockState pile = new LeafPileBlock().defaultBlockState().setValue(LeafPileBlock.AGE, age);
                CoOConfig.immersiveweatheringLeafPileTint = false;
                int plain = ImmersiveWeatheringClient.getLeafTypeColor((s, l, p, t) -> colour[0], oak, pile, null, null, 0);
                CoOConfig.immersiveweatheringLeafPileTint = true;
                assertEquals(plain, ImmersiveWeatheringClient.getLeafTypeColor((s, l, p, t) -> colour[0], oak, pile, null, null, 0));
                assertEquals(plain, ImmersiveWeatheringClient.getLeafTypeColor((s, l, p, t) -> colour[0], oak, pile, null, null, 0));
            }
            int slotMate = colour[0] + 0x144CBC89; // the hash's inverse: same cache slot, other colour
            assertEquals((colour[0] * 0x9E3779B9) >>> 22, (slotMate * 0x9E3779B9) >>> 22);
            assertEquals(ImmersiveWeatheringLeafTint.compute(slotMate, 5), ImmersiveWeatheringLeafTint.faded(slotMate, 5));
            assertEquals(ImmersiveWeatheringLeafTint.compute(colour[0], 5), ImmersiveWeatheringLeafTint.faded(colour[0], 5));
            assertEquals(ImmersiveWeatheringLeafTint.compute(colour[0], 12), ImmersiveWeatheringLeafTint.faded(colour[0], 12));
        }
    }
}

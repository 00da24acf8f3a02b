/*
 * Places a snow-over-plant block at the client's targeted position and asks
 * Minecraft.isTargetingMineableBlock at one layer and at six. One layer is expected to count as
 * the plant beneath, so the swing passes through; six layers count as the snow itself. The test
 * launches the game without calling Game.start and sets the level and hit result on the Minecraft
 * instance directly before placing blocks.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

import snownee.snow.block.SnowVariant;

/** Better Combat swings through a plant under shallow Snow! Real Magic! snow; nearly full snow stops it. */
class SnowRealMagicTest {
    @Test
    void plantsUnderShallowSnowAreSwungThrough() throws Exception {
        Game.launch(Dist.CLIENT, null, "snowrealmagic");
        Scenes.swing();
    }

    static final class Scenes {
        /** Snow layers over a plant, as the mod's snow variants are. */
        static final class SnowOverPlant extends SnowLayerBlock implements SnowVariant {
            private final Block plant;

            SnowOverPlant(Block plant) {
                this.plant = plant;
                // The default state has one layer, the shallow case of the first check.
                registerDefaultState(defaultBlockState().setValue(LAYERS, 1));
            }

            @Override
            public BlockState srm$getRaw(BlockState state, BlockGetter level, BlockPos pos) {
                // The raw state is always the plant's default, whatever the layer count.
                return plant.defaultBlockState();
            }

            @Override
            public int srm$layers(BlockState state, BlockGetter level, BlockPos pos) {
                // Layers are read straight from the LAYERS property, so a setValue on the state
                // changes the count the check sees.
                return state.getValue(LAYERS);
            }
        }

        static void swing() {
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.level = new ClientLevel();
            BlockPos pos = new BlockPos(0, 64, 0);
            // The hit result aims at pos, where both snow states are placed in turn.
            minecraft.hitResult = new BlockHitResult(Vec3.ZERO, Direction.UP, pos, false);
            BlockState snow = new SnowOverPlant(new BushBlock()).defaultBlockState();
            minecraft.level.setBlock(pos, snow, 3);
            assertFalse(minecraft.isTargetingMineableBlock(), "one layer: the plant under it");
            // The second placement replaces the first at the same position with six layers.
            minecraft.level.setBlock(pos, snow.setValue(SnowLayerBlock.LAYERS, 6), 3);
            assertTrue(minecraft.isTargetingMineableBlock(), "six layers: the snow");
        }
    }
}

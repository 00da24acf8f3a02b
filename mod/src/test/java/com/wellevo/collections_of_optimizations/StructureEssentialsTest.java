/*
 * Builds structure block infos carrying a final_state tag and checks when making one fails. A
 * well-formed state on a jigsaw passes twice, a malformed one throws twice with a
 * CommandSyntaxException as the cause, and a malformed one on a non-jigsaw block passes. Each case
 * runs more than once, so a second build must give the same result as the first.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A jigsaw's final_state is checked as the block info is made: a bad one fails every time, a good one passes. */
class StructureEssentialsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "structureessentials");
        new Game().start();
    }

    @Test
    void jigsawFinalStatesAreChecked() {
        Scenes.jigsawFinalStatesAreChecked();
    }

    static final class Scenes {
        static void jigsawFinalStatesAreChecked() {
            // Two identical good builds: the second must pass just as the first did.
            assertDoesNotThrow(() -> info(Blocks.JIGSAW, "minecraft:stone[snowy=true]"));
            assertDoesNotThrow(() -> info(Blocks.JIGSAW, "minecraft:stone[snowy=true]"));
            for (int i = 0; i < 2; i++) {
                // The unclosed bracket makes the state unparseable; the parse error must come back
                // on every build, wrapped as the cause.
                RuntimeException bad = assertThrows(RuntimeException.class, () -> info(Blocks.JIGSAW, "minecraft:stone[snowy"));
                assertInstanceOf(CommandSyntaxException.class, bad.getCause());
            }
            // Only jigsaws carry a final state.
            assertDoesNotThrow(() -> info(new Block(), "minecraft:stone[snowy"));
        }

        /**
         * Puts finalState under the final_state key and builds the info at 0, 64, 0 with the
         * block's default state.
         */
        private static StructureTemplate.StructureBlockInfo info(Block block, String finalState) {
            CompoundTag nbt = new CompoundTag();
            nbt.putString("final_state", finalState);
            return new StructureTemplate.StructureBlockInfo(new BlockPos(0, 64, 0), block.defaultBlockState(), nbt);
        }
    }
}

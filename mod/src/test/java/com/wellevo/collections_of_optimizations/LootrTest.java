/*
 * Checks Lootr's handling of loot containers added through BlockEntityTicker. A container whose
 * chunk has not loaded yet is kept and replaced once the chunk arrives, but only until 200 game
 * ticks have passed. The other half of a double chest is replaced together with the half Lootr
 * takes. Containers in the same chunk share one timer. With CoOConfig.lootrKeepFreshChunks off, a
 * container whose chunk is not yet in is dropped at once.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.api.distmarker.Dist;

import noobanidus.mods.lootr.common.api.data.blockentity.ILootrBlockEntity;
import noobanidus.mods.lootr.common.block.entity.BlockEntityTicker;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Lootr: a container whose chunk is not in yet is held for 200 ticks instead of dropped, and the other half of a
 * double chest is taken in with the half Lootr replaces.
 */
class LootrTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "lootr");
        new Game().start();
    }

    @Test
    void freshChunksAreWaitedForAndChestHalvesGoTogether() {
        Scenes.freshChunksAreWaitedForAndChestHalvesGoTogether();
    }

    static final class Scenes {
        /**
         * Every test chest reports this loot table, which is what makes it a candidate for
         * replacement by Lootr.
         */
        static final ResourceKey<LootTable> TABLE = ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("minecraft", "chests/village"));

        /**
         * A block entity with a loot table; replacement shows up as a different, ILootrBlockEntity
         * object at its position.
         */
        static final class Chest extends BlockEntity implements RandomizableContainer {
            Chest(BlockPos pos, BlockState state) {
                super(null, pos, state);
            }

            @Override
            public ResourceKey<LootTable> getLootTable() {
                return TABLE;
            }
        }

        /** A loot chest placed at the position and taken in by Lootr. */
        static Chest place(ServerLevel level, BlockPos pos, BlockState state) {
            Chest chest = new Chest(pos, state);
            level.setBlockEntity(chest);
            // The chest is queued under the chunk at its position, and later server ticks process
            // it against that chunk.
            BlockEntityTicker.addEntity(chest, level, new ChunkPos(pos));
            return chest;
        }

        static void load(ServerLevel level, BlockPos pos) {
            // Reports the chunk at the position as loaded to the level's chunk source.
            level.getChunkSource().onChunkLoaded(new LevelChunk(level, new ChunkPos(pos)));
        }

        static void freshChunksAreWaitedForAndChestHalvesGoTogether() {
            ServerLevel level = new ServerLevel();
            BlockPos early = new BlockPos(0, 64, 0);
            place(level, early, new Block().defaultBlockState());
            // This first tick finds the chunk not loaded and keeps the chest queued instead of
            // dropping it.
            BlockEntityTicker.onServerTick(level);
            load(level, early);
            // With the chunk now loaded, this tick replaces the chest.
            BlockEntityTicker.onServerTick(level);
            assertInstanceOf(ILootrBlockEntity.class, level.getBlockEntity(early), "held while its chunk came in, then replaced");

            // The left half faces north, so its other half is a block east.
            BlockState left = new ChestBlock().defaultBlockState().setValue(ChestBlock.FACING, Direction.NORTH).setValue(ChestBlock.TYPE, ChestType.LEFT);
            place(level, new BlockPos(4, 64, 4), left);
            // The right half is set into the level directly and never queued, so only the left
            // half's replacement can replace it.
            level.setBlockEntity(new Chest(new BlockPos(5, 64, 4), left.setValue(ChestBlock.TYPE, ChestType.RIGHT)));
            BlockEntityTicker.onServerTick(level);
            // Two ticks: the double chest's chunk is never loaded by this scene, so the halves are
            // replaced once it counts as in.
            BlockEntityTicker.onServerTick(level);
            assertInstanceOf(ILootrBlockEntity.class, level.getBlockEntity(new BlockPos(5, 64, 4)), "the other half went with it");

            BlockPos late = new BlockPos(32, 64, 0);
            // x = 32 is in chunk 2 (32 >> 4), and x = 33 is in the same chunk, so both chests
            // share one queue entry and one timer.
            Chest lost = place(level, late, new Block().defaultBlockState());
            BlockPos sameChunk = new BlockPos(33, 64, 0);
            Chest alsoLost = place(level, sameChunk, new Block().defaultBlockState());
            long since = level.getGameTime();
            // Runs until more than 200 game ticks have passed since queuing, ticking Lootr before
            // the level each round.
            while (level.getGameTime() - since <= 200) {
                BlockEntityTicker.onServerTick(level);
                level.tick(() -> true);
            }
            // The chunk arrives only after the 200-tick window has run out.
            load(level, late);
            BlockEntityTicker.onServerTick(level);
            // assertSame shows that the original chest object is still in place, so Lootr dropped
            // it rather than replacing it.
            assertSame(lost, level.getBlockEntity(late), "dropped once its chunk stayed out for 200 ticks");
            assertSame(alsoLost, level.getBlockEntity(sameChunk), "a second container of the chunk shares its timer");

            CoOConfig.lootrKeepFreshChunks = false;
            // x = 64 is in chunk 4, one that no earlier container used.
            BlockPos off = new BlockPos(64, 64, 0);
            Chest dropped = place(level, off, new Block().defaultBlockState());
            BlockEntityTicker.onServerTick(level);
            load(level, off);
            BlockEntityTicker.onServerTick(level);
            // Switched off, the first tick drops the chest before its chunk loads, and the loaded
            // chunk does not bring back the replacement.
            assertSame(dropped, level.getBlockEntity(off));
            CoOConfig.lootrKeepFreshChunks = true;
        }
    }
}

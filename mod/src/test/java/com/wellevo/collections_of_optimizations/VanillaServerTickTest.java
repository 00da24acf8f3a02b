package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.SectionPrecheck;
import com.wellevo.collections_of_optimizations.core.TagKeyNumber;
import com.wellevo.collections_of_optimizations.core.TagNumberSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Server tick and chunk work: numbered tag checks and the section precheck of block searches. */
class VanillaServerTickTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
    }

    /** A tag key with the number slot the tag-key mixin adds. */
    static final class Key implements TagKeyNumber {
        private int number;

        @Override
        public int coo$tagNumber() {
            return number;
        }

        @Override
        public void coo$tagNumber(int number) {
            this.number = number;
        }
    }

    @Test
    void numberedTagSetsAnswerAsSetContains() {
        List<Key> keys = new ArrayList<>();
        for (int i = 0; i < 80; i++) keys.add(new Key());
        List<Set<Key>> sets = List.of(Set.of(keys.get(3)), Set.of(keys.get(0), keys.get(70)),
                Set.of(keys.get(1), keys.get(2), keys.get(64), keys.get(65), keys.get(79)),
                Set.copyOf(keys.subList(10, 30)));
        for (Set<Key> set : sets) {
            TagNumberSet numbers = TagNumberSet.of(set);
            for (Key key : keys)
                assertEquals(set.contains(key), numbers.has(TagNumberSet.number(key)), "key " + key.number + " in " + set.size());
        }
    }

    @Test
    void aSetOfAnotherKindOrOtherElementsIsNotNumbered() {
        assertNull(TagNumberSet.of(new HashSet<>(Set.of(new Key()))));
        assertNull(TagNumberSet.of(Set.of(new Key(), "not a tag key")));
    }

    @Test
    void sectionPrecheckRulesOutOnlyLoadedSectionsWithoutAMatch() {
        Scenes.sectionPrecheck();
    }

    static final class Scenes {
        static void sectionPrecheck() {
            ServerLevel level = new ServerLevel();
            LevelChunk home = null;
            for (int x = -1; x <= 1; x++)
                for (int z = -1; z <= 1; z++) {
                    LevelChunk chunk = new LevelChunk(level, new ChunkPos(x, z));
                    level.getChunkSource().onChunkLoaded(chunk);
                    if (x == 0 && z == 0) home = chunk;
                }
            Block soulFire = new Block();
            soulFire.builtInRegistryHolder().bindTags(List.of(BlockTags.HOGLIN_REPELLENTS));
            BlockState stone = new Block().defaultBlockState();
            Predicate<BlockState> repellent = state -> state.is(BlockTags.HOGLIN_REPELLENTS);

            assertFalse(SectionPrecheck.mayContain(level, -3, 60, -3, 13, 68, 13, repellent), "all air");
            home.getSections()[home.getSectionIndex(64)].setBlockState(5, 64, 5, soulFire.defaultBlockState());
            assertTrue(SectionPrecheck.mayContain(level, -3, 60, -3, 13, 68, 13, repellent));
            assertFalse(SectionPrecheck.mayContain(level, -3, 90, -3, 13, 98, 13, repellent), "another section");
            home.getSections()[home.getSectionIndex(64)].setBlockState(5, 64, 5, stone);
            assertFalse(SectionPrecheck.mayContain(level, -3, 60, -3, 13, 68, 13, repellent), "stone only");
            assertTrue(SectionPrecheck.mayContain(level, 20, 60, 20, 36, 68, 36, repellent), "a chunk not loaded");
            assertFalse(SectionPrecheck.mayContain(level, 20, 400, 20, 36, 410, 36, repellent), "above the world");
        }
    }
}

package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.BlockSwapSectionScan;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.BitStorage;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.Palette;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A section sweep swaps exactly the blocks whose palette entry is planned, at their positions; big or broken palettes are left to the caller. */
class BlockSwapTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "blockswap");
    }

    @Test
    void plannedStatesAreSwappedWhereTheyStand() {
        Scenes.plannedStatesAreSwappedWhereTheyStand();
    }

    @Test
    void bigOrUnreadablePalettesAreLeftToTheCaller() {
        Scenes.bigOrUnreadablePalettesAreLeftToTheCaller();
    }

    static final class Scenes {
        static final BlockState AIR = new BlockState(null);
        static final BlockState STONE = new BlockState(null);
        static final BlockState GRANITE = new BlockState(null);

        /** A level that writes down each block set in it. */
        static final class Recording extends Level {
            final List<String> set = new ArrayList<>();

            Recording() {
                super(false);
            }

            @Override
            public boolean setBlock(BlockPos pos, BlockState state, int flags) {
                set.add(pos.getX() + "," + pos.getY() + "," + pos.getZ() + (state == GRANITE ? " granite" : " other"));
                return true;
            }
        }

        @SuppressWarnings("unchecked")
        static LevelChunkSection section(int size, int[] ids, BlockState... states) {
            Palette<BlockState> palette = (Palette<BlockState>) Proxy.newProxyInstance(Palette.class.getClassLoader(),
                    new Class<?>[] {Palette.class}, (proxy, method, args) -> switch (method.getName()) {
                        case "getSize" -> size;
                        case "valueFor" -> states[(Integer) args[0]];
                        default -> null;
                    });
            BitStorage storage = (BitStorage) Proxy.newProxyInstance(BitStorage.class.getClassLoader(),
                    new Class<?>[] {BitStorage.class}, (proxy, method, args) -> {
                        if (method.getName().equals("getAll")) for (int id : ids) ((IntConsumer) args[0]).accept(id);
                        return null;
                    });
            return new LevelChunkSection(new PalettedContainer<>(new PalettedContainer.Data<>(null, storage, palette)));
        }

        static void plannedStatesAreSwappedWhereTheyStand() {
            int[] ids = new int[4096];
            ids[1] = 1;
            ids[16 * 2 + 256 * 3] = 1;
            Recording level = new Recording();
            Map<BlockState, BlockState[]> plan = Map.of(STONE, new BlockState[] {GRANITE, null});
            assertTrue(BlockSwapSectionScan.sweep(section(2, ids, AIR, STONE), plan, level, 16, 64, -32));
            assertEquals(List.of("17,64,-32 granite", "16,67,-30 granite"), level.set);
            Recording untouched = new Recording();
            assertTrue(BlockSwapSectionScan.sweep(section(1, ids, AIR), plan, untouched, 0, 0, 0));
            assertEquals(List.of(), untouched.set);
        }

        static void bigOrUnreadablePalettesAreLeftToTheCaller() {
            Map<BlockState, BlockState[]> plan = Map.of(STONE, new BlockState[] {GRANITE, null});
            assertFalse(BlockSwapSectionScan.sweep(section(257, new int[0], AIR), plan, new Recording(), 0, 0, 0));
            assertFalse(BlockSwapSectionScan.sweep(section(3, new int[0], AIR), plan, new Recording(), 0, 0, 0));
        }
    }
}

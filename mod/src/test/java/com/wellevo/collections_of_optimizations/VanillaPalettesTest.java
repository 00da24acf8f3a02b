package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.wellevo.collections_of_optimizations.core.PaletteStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.chunk.Palette;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Palettes: copies remap once per entry and listings use a mask, both giving vanilla's result. */
class VanillaPalettesTest {
    @BeforeAll
    static void launch() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
    }

    /** A list palette: ids in order of first use. */
    static final class ListPalette implements Palette<String> {
        final List<String> values = new ArrayList<>();
        final Map<String, Integer> ids = new HashMap<>();

        @Override
        public int idFor(String value) {
            return ids.computeIfAbsent(value, v -> {
                values.add(v);
                return values.size() - 1;
            });
        }

        @Override
        public String valueFor(int id) {
            return values.get(id);
        }

        @Override
        public int getSize() {
            return values.size();
        }
    }

    @Test
    void copyAndListingMatchTheCellByCellResult() {
        Scenes.copyAndList();
    }

    @Test
    void storagesOfDifferentSizesAreLeftToVanilla() {
        ListPalette palette = new ListPalette();
        assertFalse(PaletteStorage.copy(palette, new SimpleBitStorage(4, 16), new ListPalette(), new SimpleBitStorage(4, 8)));
    }

    static final class Scenes {
        static void copyAndList() {
            String[] cells = new String[64];
            ListPalette from = new ListPalette();
            for (String v : List.of("air", "stone", "dirt", "ore", "unused")) from.idFor(v);
            SimpleBitStorage src = new SimpleBitStorage(4, 64);
            for (int i = 0; i < 64; i++) {
                cells[i] = List.of("dirt", "air", "stone", "air", "ore").get(i * 7 % 5);
                src.set(i, from.idFor(cells[i]));
            }
            ListPalette to = new ListPalette();
            SimpleBitStorage dst = new SimpleBitStorage(4, 64);
            PalettedContainer.Data<String> data = new PalettedContainer.Data<>(new PalettedContainer.Configuration<>(4), dst, to);
            data.copyFrom(from, src);
            for (int i = 0; i < 64; i++) assertEquals(cells[i], to.valueFor(dst.get(i)));
            assertEquals(List.of("dirt", "stone", "ore", "air"), to.values, "entries added in first-use order, unused left out");

            List<String> listed = new ArrayList<>();
            new PalettedContainer<>(new PalettedContainer.Data<>(new PalettedContainer.Configuration<>(4), src, from)).getAll(listed::add);
            assertEquals(List.of("dirt", "stone", "ore", "air"), listed);
        }
    }
}
